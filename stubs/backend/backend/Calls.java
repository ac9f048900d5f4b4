/*
 * Part of the backend replacement (see Backend): the methods of video and voice calls: billing, ready call, and the socket.io signaling.
 */
package backend;

final class Calls {

    private Calls() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
    }
}
