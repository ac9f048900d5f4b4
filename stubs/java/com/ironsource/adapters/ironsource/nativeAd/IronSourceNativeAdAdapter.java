// Stand-in for the IronSource SDK (com.ironsource), which is not served: the native ad adapter,
// whose deferred load step takes the ad's JSON config, a listener and an ad unit id. No ad network
// is present, so the step does nothing.
package com.ironsource.adapters.ironsource.nativeAd;

import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener;

import org.json.JSONObject;

public class IronSourceNativeAdAdapter {
    public static void a(IronSourceNativeAdAdapter adapter, JSONObject config, NativeAdSmashListener listener, String adUnitId) {
        // No ad network runs in this build, so the deferred SDK step has nothing to act on.
    }
}
