// Stand-in for the IronSource SDK (com.ironsource), which is not served: the assets of a native
// ad: an image is made only for an ad that test code readied (LevelPlayNativeAd.readyAd).
package com.ironsource.mediationsdk.ads.nativead.interfaces;

import android.net.Uri;

public interface NativeAdDataInterface {
    class Image {
        private final Uri uri;

        public Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
