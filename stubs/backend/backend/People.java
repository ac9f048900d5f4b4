/*
 * Part of the backend replacement (see Backend): the methods of main screen and people lists: nearby, search, hot game, matches, ready call list, guests, likes, friends, notifications.
 */
package backend;

final class People {

    private People() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
    }
}
