// Stand-in for the Unity Ads / LevelPlay SDK (com.unity3d), which is not served: an ironSource ads
// init request.
package com.unity3d.ironsourceads;

public class InitRequest {
}
