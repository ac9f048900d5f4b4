/*
 * BasePlayer subclass that carries a bitmap, URI, loaded flag and caption. Its state comes from
 * the int constructor, and every abstract hook is a no-op, so inherited seeks reach an empty
 * seekInternal.
 */
package app.model;

import coroutines.CoroutineScope;

import android.graphics.Bitmap;
import android.net.Uri;

import org.json.JSONObject;

import render.Renderer;

import results.ResultHolder;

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
    public void bindRenderer(Renderer renderer, CoroutineScope scope) {

    }

    @Override
    public void bindSurface(Renderer renderer) {

    }

    @Override
    public void bindCallback(ResultHolder resultHolder) {

    }

    @Override
    public void seekInternal(long positionMs, int windowIndex, boolean repeat) {

    }
}
