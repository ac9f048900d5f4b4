/*
 * Static entry point for the IronSource SDK. initialize starts the SDK once and registers the
 * event listeners, and requestInterstitial asks for another interstitial. showInterstitial
 * displays one only when the app's admob setting equals 1 and an ad is loaded.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import app.ads.AdManager;

import th.tortanix.beechat.app.App;

public abstract class IronSourceAds {

    public static IronSourceBannerLayout bannerLayout;
    /**
     * Guards SDK startup. Nothing in this class resets it, so later initialize calls only register
     * listeners again.
     */
    public static boolean initialized = false;

    public static boolean isAdmobEnabled() {
        return App.getInstance().getAdmob() == 1;
    }

    public static void initialize(final FragmentActivity activity) {
        // The listeners are set outside this check, so each call replaces them with new instances.
        if (!initialized) {
            // Declares the interstitial, banner, rewarded video and native units in a single init
            // call.
            IronSource.init(activity,
                    "YOUR_IRONSOURCE_APP_KEY",
                    IronSource.AD_UNIT.INTERSTITIAL,
                    IronSource.AD_UNIT.BANNER,
                    IronSource.AD_UNIT.REWARDED_VIDEO,
                    IronSource.AD_UNIT.NATIVE_AD);
            // The flag is set right after init. The first interstitial load then starts, so an ad
            // may be ready by the first show.
            initialized = true;
            IronSource.shouldTrackNetworkState(activity, true);
            Log.d("IronAdManager", "IronSource SDK Initialized");

            // Preload first interstitial
            IronSource.loadInterstitial();

        }
        // ---------------- Interstitial Listener ----------------
        IronSource.setLevelPlayInterstitialListener(new AdManager(14));

        // ---------------- Rewarded Video Listener ----------------
        IronSource.setLevelPlayRewardedVideoListener(new RewardedAdListener());
    }

    public static void requestInterstitial() {
        IronSource.loadInterstitial();
        Log.d("IronAdManager", "Requested Interstitial load");
    }

    /**
     * Shows a rewarded video on the SDK's default placement when one is loaded; otherwise it only
     * logs a warning and does not start a new load.
     */
    public static void showRewardedVideo(final Activity activity) {
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo(activity, "DefaultRewardedVideo");
        } else {
            Log.w("IronAdManager", "Rewarded Video not available");
        }
    }

    public static void showInterstitial(@Nullable final Activity activity, @Nullable final String placementName) {

        // With the setting off, nothing is shown and nothing is logged.
        if (!isAdmobEnabled()) return;

        // If no ad is ready, the call only logs a warning and does not start a new load.
        if (IronSource.isInterstitialReady()) {
            // A null placement uses the overload without a placement name.
            if (placementName != null) {
                IronSource.showInterstitial(activity, placementName);
            } else {
                IronSource.showInterstitial(activity);
            }
        } else {
            Log.w("IronAdManager", "Interstitial not ready");
        }
    }


}
