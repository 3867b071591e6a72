/*
 * Part of the SDK server stand-in (see SdkServer): orders and purchase checks, on the SDK server and the legacy pay server.
 */
package standin.server;

class PayRoutes {

    static void register(SdkServer server) {
    }
}
