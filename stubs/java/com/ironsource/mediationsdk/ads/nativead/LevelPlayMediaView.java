// Stand-in for the IronSource SDK (com.ironsource), which is not served: the view that shows the
// image or video of a native ad.
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LevelPlayMediaView extends FrameLayout {
    public LevelPlayMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
