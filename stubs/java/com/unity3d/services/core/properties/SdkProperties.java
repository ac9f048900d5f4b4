// Stand-in for the Unity Ads / LevelPlay SDK (com.unity3d), which is not served: SDK state, here
// the step that tells an initialization listener that initialization failed.
package com.unity3d.services.core.properties;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class SdkProperties {
    public static void a(IUnityAdsInitializationListener listener, UnityAds.UnityAdsInitializationError error, String message) {
        listener.onInitializationFailed(error, message);
    }
}
