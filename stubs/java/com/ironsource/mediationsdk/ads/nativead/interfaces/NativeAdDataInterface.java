// Stand-in for the IronSource SDK (com.ironsource), which is not served: the assets of a native
// ad. No ad is ever loaded here, so no image is ever made.
package com.ironsource.mediationsdk.ads.nativead.interfaces;

import android.net.Uri;

public interface NativeAdDataInterface {
    class Image {
        private final Uri uri;

        private Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
