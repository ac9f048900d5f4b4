// Stand-in for the Unity Ads / LevelPlay SDK (com.unity3d), which is not served: information about
// a loaded ad.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
}
