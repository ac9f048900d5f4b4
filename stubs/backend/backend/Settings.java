/*
 * Part of the backend replacement (see Backend): the methods of settings, linked accounts, Google and LINE sign-in, location, feedback.
 */
package backend;

final class Settings {

    private Settings() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
    }
}
