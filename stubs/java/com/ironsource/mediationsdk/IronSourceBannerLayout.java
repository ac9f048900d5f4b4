// Stand-in for the IronSource SDK (com.ironsource), which is not served: the view that holds a
// banner ad.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    public IronSourceBannerLayout(Context context) {
        super(context);
    }

    private LevelPlayBannerListener levelPlayBannerListener;

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.levelPlayBannerListener = listener;
    }

    LevelPlayBannerListener getLevelPlayBannerListener() {
        return levelPlayBannerListener;
    }
}
