/*
 * Part of the backend replacement (see Backend): the methods of coins, upgrades, gifts, spin wheel and ads.
 */
package backend;

final class Coins {

    private Coins() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
    }
}
