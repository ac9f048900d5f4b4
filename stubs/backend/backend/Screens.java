/*
 * Part of the backend replacement (see Backend): the methods of screens that nothing in the app opens: group chat, Facebook, phone sign-in, support.
 */
package backend;

final class Screens {

    private Screens() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
    }
}
