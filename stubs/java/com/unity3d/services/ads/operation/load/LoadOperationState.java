// Stand-in for the Unity Ads / LevelPlay SDK (com.unity3d), which is not served: the state of one
// ad load, whose deferred step reports a load error. No ad is ever loaded in this build, so the
// step does nothing.
package com.unity3d.services.ads.operation.load;

import com.unity3d.ads.UnityAds;

public class LoadOperationState {
    public static void b(LoadOperationState state, UnityAds.UnityAdsLoadError error, String message) {
        // No ad network runs in this build, so the deferred SDK step has nothing to act on.
    }
}
