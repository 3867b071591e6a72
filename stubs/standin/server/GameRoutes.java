/*
 * Part of the SDK server stand-in (see SdkServer): the game's role reports.
 */
package standin.server;

class GameRoutes {

    static void register(SdkServer server) {
    }
}
