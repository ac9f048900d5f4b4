// Stand-in for the IronSource SDK (com.ironsource), which is not served: binds native ad data to
// views.
package com.ironsource.mediationsdk.adunit.adapter.internal.nativead;

public class AdapterNativeAdViewBinder {
}
