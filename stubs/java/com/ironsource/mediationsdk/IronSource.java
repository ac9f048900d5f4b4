// Stand-in for the IronSource SDK (com.ironsource), which is not served: the SDK's entry point. No
// ad network can be reached here, so every load fails, no ad ever becomes ready and nothing is
// shown.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {
    private static LevelPlayInterstitialListener interstitialListener;

    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        BANNER,
        NATIVE_AD
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    /** No ad can be fetched here, so the interstitial listener hears that the load failed. */
    public static void loadInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onAdLoadFailed(new IronSourceError(509, "No ads to show"));
        }
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial(Activity activity) {
    }

    public static void showInterstitial(Activity activity, String placementName) {
    }

    /** No rewarded video can be loaded here, so none is ever available. */
    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    /** Nothing is ever shown here, so no placement reaches its cap. */
    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    public static void showRewardedVideo(Activity activity, String placementName) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /** Builds an empty banner view; no ad network answers, so it stays empty. */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /** No ad can be fetched here, so the banner's listener hears that the load failed. */
    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        if (banner.getLevelPlayBannerListener() != null) {
            banner.getLevelPlayBannerListener().onAdLoadFailed(new IronSourceError(509, "No ads to show"));
        }
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.removeAllViews();
    }
}
