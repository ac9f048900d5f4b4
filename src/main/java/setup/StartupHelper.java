/*
 * Starts the ad SDK for a screen that shows ads: initialize binds it to the host activity once,
 * start asks for the next interstitial.
 */
package setup;

import androidx.fragment.app.FragmentActivity;

import ads.IronSourceAds;

public final class StartupHelper {

    private StartupHelper() {
    }

    public static void initialize(FragmentActivity activity) {
        IronSourceAds.initialize(activity);
    }

    public static void start() {
        if (IronSourceAds.isAdmobEnabled()) IronSourceAds.requestInterstitial();
    }
}
