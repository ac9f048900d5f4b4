// Stand-in for the IronSource SDK (com.ironsource), which is not served: an internal native ad
// object whose deferred step binds native ad data to a view binder. No ad network is present, so
// the step does nothing.
package com.ironsource;

import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;

public class en {
    public static void P(en owner, AdapterNativeAdData data, AdapterNativeAdViewBinder binder) {
        // No ad network runs in this build, so the deferred SDK step has nothing to act on.
    }
}
