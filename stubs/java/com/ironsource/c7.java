// Stand-in for the IronSource SDK (com.ironsource), which is not served: an internal SDK object
// whose deferred step takes an rj and a vg. No ad network is present, so the step does nothing.
package com.ironsource;

public class c7 {
    public static void b(c7 owner, rj first, vg second) {
        // No ad network runs in this build, so the deferred SDK step has nothing to act on.
    }
}
