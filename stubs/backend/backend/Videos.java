/*
 * Part of the backend replacement (see Backend): the methods of the video feed.
 */
package backend;

final class Videos {

    private Videos() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
    }
}
