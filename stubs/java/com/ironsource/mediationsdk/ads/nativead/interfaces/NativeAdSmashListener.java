// Stand-in for the IronSource SDK (com.ironsource), which is not served: receives native ad events
// from an adapter. No adapter runs in this build, so it declares no callbacks.
package com.ironsource.mediationsdk.ads.nativead.interfaces;

public interface NativeAdSmashListener {
}
