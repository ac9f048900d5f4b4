/*
 * Part of the backend replacement (see Backend): the methods of what the push messages need: the device token.
 */
package backend;

final class Push {

    private Push() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
    }
}
