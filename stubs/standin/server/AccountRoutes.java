/*
 * Part of the SDK server stand-in (see SdkServer): the logged-in user's account: codes, deletion, binding, contacts.
 */
package standin.server;

class AccountRoutes {

    static void register(SdkServer server) {
    }
}
