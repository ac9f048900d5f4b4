// Stand-in for the Unity Ads / LevelPlay SDK (com.unity3d), which is not served: is told when Unity
// Ads initialization fails.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
