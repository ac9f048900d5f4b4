/*
 * Fills a GalleryFragment2 feed from a server reply containing image items and always ends by
 * calling onFeedLoaded. When the fragment's loading flag is clear, the list is emptied first;
 * otherwise new images are appended. Replies that arrive after the fragment has left its activity
 * are only logged.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Image;

public final class TopLikeResponseListener implements Response.Listener {
    public final GalleryFragment2 host;

    public TopLikeResponseListener(GalleryFragment2 galleryFragment2) {
        this.host = galleryFragment2;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        GalleryFragment2 galleryFragment2 = this.host;
        if (galleryFragment2.isAdded() && galleryFragment2.getActivity() != null) {
            if (!galleryFragment2.loading) {
                galleryFragment2.items.clear();
            }
            try {
                // loadCount is reset first, so an error reply or a missing items array reports
                // zero new items.
                galleryFragment2.loadCount = 0;
                if (!jSONObject.getBoolean("error")) {
                    galleryFragment2.itemId = jSONObject.getInt("itemId");
                    if (jSONObject.has("items")) {
                        JSONArray jSONArray = jSONObject.getJSONArray("items");
                        galleryFragment2.loadCount = jSONArray.length();
                        if (galleryFragment2.loadCount > 0) {
                            for (int i = 0; i < jSONArray.length(); i++) {
                                Image image = new Image((JSONObject) jSONArray.get(i));
                                galleryFragment2.items.add(image);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Throwable th) {
                galleryFragment2.onFeedLoaded();
                throw th;
            }
            galleryFragment2.onFeedLoaded();
            return;
        }
        Log.e("ERROR", "ToplikeFragment Not Added to Activity");
    }
}
