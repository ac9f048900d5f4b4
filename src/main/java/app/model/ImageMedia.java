/*
 * BasePlayer subclass that carries a bitmap, URI, loaded flag and caption. Its state comes from
 * the int constructor, and every abstract hook is a no-op, so inherited seeks reach an empty
 * seekInternal.
 */
package app.model;

import kotlinx.coroutines.CoroutineScope;

import android.graphics.Bitmap;
import android.net.Uri;

import org.json.JSONObject;

public final class ImageMedia extends BasePlayer {
    public Bitmap bitmap;
    public Uri uri;
    public boolean loaded;
    public String caption;

    public ImageMedia(int i) {
        super(i);
    }

    @Override
    public String getTag() {
        return "ImageMedia";
    }

    @Override
    public Object parseJsonObject(JSONObject object) {
        return null;
    }

    @Override
    public void bindRenderer(Object renderer, CoroutineScope scope) {

    }

    @Override
    public void bindSurface(Object renderer) {

    }

    @Override
    public void bindCallback(Object resultHolder) {

    }

    @Override
    public void seekInternal(long positionMs, int windowIndex, boolean repeat) {

    }
}
