// Stand-in for the IronSource SDK (com.ironsource), which is not served: the internal initializer
// behind com.unity3d.ironsourceads. No ad network is present, so initializing does nothing.
package com.ironsource;

import android.content.Context;

import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;

public class uj {
    public static void d(InitRequest request, Context context, InitListener listener) {
        // No ad network runs in this build, so the deferred SDK step has nothing to act on.
    }
}
