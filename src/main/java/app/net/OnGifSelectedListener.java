/*
 * Told the GIF that the keyboard committed into a GifAutoUploadEditText.
 */
package app.net;

import android.net.Uri;

public interface OnGifSelectedListener {
    void sendGifUri(Uri gifUri);
}
