// Stand-in for the IronSource SDK (com.ironsource), which is not served: an internal SDK object
// whose nested task c receives a string and a nested d. No ad network is present, so the task does
// nothing.
package com.ironsource;

public class q4 {
    public static class c {
        public static void b(q4 owner, String value, d target) {
            // No ad network runs in this build, so the deferred SDK step has nothing to act on.
        }
    }

    public static class d {
    }
}
