// Stand-in for the Unity Ads / LevelPlay SDK (com.unity3d), which is not served: an ad error.
package com.unity3d.mediation;

public class LevelPlayAdError {
}
