/*
 * Parses a page of gallery photos into GalleryFragment's items and always ends by calling
 * finishLoading. The fragment's loading flag selects between replacing and appending: when it is
 * false, the list is cleared first.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Image;

public final class PhotosResponseListener implements Response.Listener<JSONObject> {

    public final GalleryFragment fragment;

    public PhotosResponseListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "Gallery Fragment Not Added to Activity");
            return;
        }
        if (!fragment.loading)
            fragment.items.clear();
        try {
            JSONArray photoArray;
            // lastBatchSize is reset to zero before parsing, so an error reply or a missing photos
            // array reports an empty batch.
            fragment.lastBatchSize = 0;
            if (!response.getBoolean("error")) {
                Image image;
                // The reply's photoId is stored in the fragment's itemId before the photos are
                // read.
                fragment.itemId = response.getInt("photoId");
                if (response.has("photos")) {
                    photoArray = response.getJSONArray("photos");
                    fragment.lastBatchSize = photoArray.length();
                    if (fragment.lastBatchSize > 0) {
                        for (int i = 0; i < photoArray.length(); ++i) {
                            JSONObject photoObject;
                            photoObject = (JSONObject) photoArray.get(i);
                            image = new Image(photoObject);
                            fragment.items.add(image);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // finishLoading runs even after a parse error, so the fragment's loading state is
            // always settled.
            fragment.finishLoading();
        }
    }

}
