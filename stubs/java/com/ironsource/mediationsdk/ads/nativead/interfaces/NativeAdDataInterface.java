// Stand-in for the IronSource SDK (com.ironsource), which is not served: the assets of a native
// ad.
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
