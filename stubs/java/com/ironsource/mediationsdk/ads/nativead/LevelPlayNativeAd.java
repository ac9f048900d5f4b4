// Stand-in for the IronSource SDK (com.ironsource), which is not served: a native ad. No ad network
// can be reached here, so loadAd reports a failed load to the listener and no ad data is set. Test
// code alone plays the ad network: it readies an ad, and loads then succeed with its title, body,
// call to action and icon. Of its deferred steps, e reports a load error to the listener; b,
// binding loaded data, has nothing to act on.
package com.ironsource.mediationsdk.ads.nativead;

import android.net.Uri;

import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdDataInterface;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class LevelPlayNativeAd {
    private final String placementName;
    private final LevelPlayNativeAdListener listener;
    /** Whether test code readied an ad, and its title, body, call to action and icon. */
    private static boolean adReady;
    private static String readyTitle, readyBody, readyCallToAction;
    private static Uri readyIcon;
    private String title, body, callToAction;
    private NativeAdDataInterface.Image icon;

    /** Test code only: the loads that follow succeed with an ad of these texts and this icon. */
    public static void readyAd(String title, String body, String callToAction, Uri icon) {
        adReady = true;
        readyTitle = title;
        readyBody = body;
        readyCallToAction = callToAction;
        readyIcon = icon;
    }

    /** Test code only: forgets the readied ad, so loads fail again. */
    public static void reset() {
        adReady = false;
    }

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

    /** Hands the listener the ad test code readied, else tells it that the load failed. */
    public void loadAd() {
        if (adReady) {
            title = readyTitle;
            body = readyBody;
            callToAction = readyCallToAction;
            icon = readyIcon == null ? null : new NativeAdDataInterface.Image(readyIcon);
            if (listener != null) listener.onAdLoaded(this, new AdInfo());
            return;
        }
        e(this, new IronSourceError(509, "No ads to show for placement " + placementName));
    }

    /** No ad network holds anything of this ad, so there is nothing to release. */
    public void destroyAd() {
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAdDataInterface.Image getIcon() {
        return icon;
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
