// Stand-in for the IronSource SDK (com.ironsource), which is not served: an internal ad view object
// whose nested task a receives two views. No ad network is present, so the task does nothing.
package com.ironsource;

import android.view.View;

public class w6 {
    public static class a {
        public static void b(w6 owner, View first, View second) {
            // No ad network runs in this build, so the deferred SDK step has nothing to act on.
        }
    }
}
