// Stand-in for the Unity Ads / LevelPlay SDK (com.unity3d), which is not served: a LevelPlay init
// request.
package com.unity3d.mediation;

public class LevelPlayInitRequest {
}
