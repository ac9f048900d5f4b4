// Stand-in for the IronSource SDK (com.ironsource), which is not served: an internal ad unit object
// whose deferred step reports an ad info and an error. No ad network is present, so the step does
// nothing.
package com.ironsource;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class dl {
    public static void o(dl owner, LevelPlayAdInfo adInfo, LevelPlayAdError error) {
        // No ad network runs in this build, so the deferred SDK step has nothing to act on.
    }
}
