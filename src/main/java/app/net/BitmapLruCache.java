/*
 * Volley image cache on top of BoundedCache that weighs each bitmap by its pixel memory.
 */
package app.net;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

import collection.BoundedCache;

public final class BitmapLruCache extends BoundedCache implements ImageLoader.ImageCache {
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    /** Entry size in kilobytes. */
    @Override
    public final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // Integer division truncates, so a bitmap smaller than 1024 bytes counts as zero.
        return bitmap.getRowBytes() * bitmap.getHeight()/1024;
    }
}
