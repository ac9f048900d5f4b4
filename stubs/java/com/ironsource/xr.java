// Stand-in for the IronSource SDK (com.ironsource), which is not served: an internal SDK object
// whose deferred step takes two contexts, a qr and an rr. No ad network is present, so the step
// does nothing.
package com.ironsource;

import android.content.Context;

public class xr {
    public static void h(Context context, qr first, rr second, Context other) {
        // No ad network runs in this build, so the deferred SDK step has nothing to act on.
    }
}
