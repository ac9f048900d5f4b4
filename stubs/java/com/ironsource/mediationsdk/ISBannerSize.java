// Stand-in for the IronSource SDK (com.ironsource), which is not served: the size asked for a
// banner.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    /** Adapts to the screen: a leaderboard on tablets, a banner on phones. */
    public static final ISBannerSize SMART = new ISBannerSize();

    private ISBannerSize() {
    }
}
