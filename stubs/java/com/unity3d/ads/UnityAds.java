// Stand-in for the Unity Ads / LevelPlay SDK (com.unity3d), which is not served: the Unity Ads
// entry point, here only its error kinds.
package com.unity3d.ads;

public final class UnityAds {
    // Nothing is loaded or initialized in this build, so no error value is ever produced.
    public enum UnityAdsLoadError {
    }

    public enum UnityAdsInitializationError {
    }
}
