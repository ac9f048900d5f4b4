// Stand-in for the IronSource SDK (com.ironsource), which is not served: a native ad. No ad network
// can be reached here, so loadAd reports a failed load to the listener and no ad data is ever set.
// Of its deferred steps, e reports a load error to the listener; b, binding loaded data, has
// nothing to act on.
package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdDataInterface;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class LevelPlayNativeAd {
    private final String placementName;
    private final LevelPlayNativeAdListener listener;

    private LevelPlayNativeAd(Builder builder) {
        this.placementName = builder.placementName;
        this.listener = builder.listener;
    }

    public static void b(LevelPlayNativeAd ad, AdapterNativeAdData data, AdapterNativeAdViewBinder binder, AdInfo adInfo) {
    }

    public static void e(LevelPlayNativeAd ad, IronSourceError error) {
        if (ad.listener != null) {
            ad.listener.onAdLoadFailed(ad, error);
        }
    }

    public void loadAd() {
        e(this, new IronSourceError(509, "No ads to show for placement " + placementName));
    }

    /** Nothing was ever loaded, so there is nothing to release. */
    public void destroyAd() {
    }

    public String getTitle() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public NativeAdDataInterface.Image getIcon() {
        return null;
    }

    public static class Builder {
        private String placementName;
        private LevelPlayNativeAdListener listener;

        public Builder withPlacementName(String placementName) {
            this.placementName = placementName;
            return this;
        }

        public Builder withListener(LevelPlayNativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LevelPlayNativeAd build() {
            return new LevelPlayNativeAd(this);
        }
    }
}
