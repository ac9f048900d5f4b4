// Stand-in for the IronSource SDK (com.ironsource), which is not served: the SDK's entry point. No
// ad network can be reached here, so no ad becomes ready by itself and a load fails. Test code
// alone plays the ad network: it readies a rewarded video or an interstitial, and ends a rewarded
// video that is on screen, watched to its end (rewarded) or closed early (no reward).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    private static boolean rewardedVideoReady, interstitialReady;
    /** The placement of the rewarded video on screen, or null. */
    private static String rewardedVideoShowing;
    /** How many interstitials were shown. */
    public static int interstitialsShown;

    /** Test code only: a rewarded video is loaded and available until it is shown. */
    public static void readyRewardedVideo() {
        rewardedVideoReady = true;
        if (rewardedVideoListener != null) rewardedVideoListener.onAdAvailable(new AdInfo());
    }

    /** Test code only: the rewarded video on screen ends, rewarded when it was watched to its end. */
    public static void endRewardedVideo(boolean watchedToTheEnd) {
        String placement = rewardedVideoShowing;
        rewardedVideoShowing = null;
        if (placement == null || rewardedVideoListener == null) return;
        if (watchedToTheEnd) rewardedVideoListener.onAdRewarded(new Placement(placement, "reward", 1), new AdInfo());
        rewardedVideoListener.onAdClosed(new AdInfo());
    }

    /** Test code only: an interstitial is loaded and ready until it is shown. */
    public static void readyInterstitial() {
        interstitialReady = true;
        if (interstitialListener != null) interstitialListener.onAdReady(new AdInfo());
    }

    /** Test code only: forgets every ad, as a new start of the app would. */
    public static void reset() {
        rewardedVideoReady = interstitialReady = false;
        rewardedVideoShowing = null;
        interstitialsShown = 0;
    }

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

    /** No ad can be fetched here: the listener hears of the one test code readied, else that the load failed. */
    public static void loadInterstitial() {
        if (interstitialListener == null) return;
        if (interstitialReady) {
            interstitialListener.onAdReady(new AdInfo());
        } else {
            interstitialListener.onAdLoadFailed(new IronSourceError(509, "No ads to show"));
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(Activity activity) {
        showInterstitial(activity, "DefaultInterstitial");
    }

    /** Shows the ready interstitial, which is then used up. */
    public static void showInterstitial(Activity activity, String placementName) {
        if (!interstitialReady) {
            if (interstitialListener != null) interstitialListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), new AdInfo());
            return;
        }
        interstitialReady = false;
        interstitialsShown++;
        if (interstitialListener != null) {
            interstitialListener.onAdOpened(new AdInfo());
            interstitialListener.onAdShowSucceeded(new AdInfo());
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoReady;
    }

    /** Nothing is ever shown here, so no placement reaches its cap. */
    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    /** Puts the available rewarded video on screen, where it stays until endRewardedVideo. */
    public static void showRewardedVideo(Activity activity, String placementName) {
        if (!rewardedVideoReady) {
            if (rewardedVideoListener != null) rewardedVideoListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), new AdInfo());
            return;
        }
        rewardedVideoReady = false;
        rewardedVideoShowing = placementName;
        if (rewardedVideoListener != null) rewardedVideoListener.onAdOpened(new AdInfo());
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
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
