// Stand-in for the IronSource SDK (com.ironsource), which is not served: an internal ad unit object
// whose deferred step shows an ad on an activity for a placement. No ad network is present, so the
// step does nothing.
package com.ironsource;

import android.app.Activity;

public class gl {
    public static void r(gl owner, Activity activity, String placement) {
        // No ad network runs in this build, so the deferred SDK step has nothing to act on.
    }
}
