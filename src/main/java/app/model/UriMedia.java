/*
 * BasePlayer subclass holding only a URI, with state chosen by the int constructor. Every abstract
 * hook is empty, so rendering, callbacks and seeking do nothing.
 */
package app.model;

import kotlinx.coroutines.CoroutineScope;

import android.net.Uri;

import org.json.JSONObject;

public final class UriMedia extends BasePlayer {
    public Uri uri;

    public UriMedia(int i) {
        super(i);
    }

    @Override
    public String getTag() {
        return "UriMedia";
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
