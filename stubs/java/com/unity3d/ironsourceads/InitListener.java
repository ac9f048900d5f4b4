// Stand-in for the Unity Ads / LevelPlay SDK (com.unity3d), which is not served: receives the
// outcome of ironSource ads init. Nothing is initialized in this build, so it declares no
// callbacks.
package com.unity3d.ironsourceads;

public interface InitListener {
}
