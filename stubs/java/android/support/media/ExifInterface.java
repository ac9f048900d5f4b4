/*
 * Stand-in for the old support library's ExifInterface, which Picasso 2.71828 calls to read a
 * file's orientation (the registry serves only the AndroidX one). It hands the work to AndroidX.
 */
package android.support.media;

import java.io.IOException;

public class ExifInterface {

    public static final String TAG_ORIENTATION = androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION;

    private final androidx.exifinterface.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new androidx.exifinterface.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
