// Stand-in for the IronSource SDK (com.ironsource), which is not served: the internal initializer
// behind LevelPlay. No ad network is present, so initializing does nothing.
package com.ironsource;

import android.content.Context;

import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

public class ul {
    public static void d(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        // No ad network runs in this build, so the deferred SDK step has nothing to act on.
    }
}
