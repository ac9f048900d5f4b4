// Stand-in for the IronSource SDK (com.ironsource), which is not served: the data of a loaded
// native ad.
package com.ironsource.mediationsdk.ads.nativead;

public class AdapterNativeAdData {
}
