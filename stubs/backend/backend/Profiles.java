/*
 * Part of the backend replacement (see Backend): the methods of profiles and photos: profile.get, follow, like, blacklist, reports, uploads, galleries, one photo.
 */
package backend;

final class Profiles {

    private Profiles() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
    }
}
