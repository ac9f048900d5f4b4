// Stand-in for the IronSource SDK (com.ironsource), which is not served: an internal ad view object
// whose deferred step lays out a view with frame parameters. No ad network is present, so the step
// does nothing.
package com.ironsource;

import android.view.View;
import android.widget.FrameLayout;

public class x5 {
    public static void J(x5 owner, View view, FrameLayout.LayoutParams params) {
        // No ad network runs in this build, so the deferred SDK step has nothing to act on.
    }
}
