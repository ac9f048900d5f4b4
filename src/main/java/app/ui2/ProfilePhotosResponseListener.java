/*
 * Handles a photos reply for a ProfileFragment by turning each entry of "photos" into an Image in
 * photosList. It then records the photoId cursor and the loaded count, and always ends with
 * onLoadFinished followed by updateViews.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Image;

public final class ProfilePhotosResponseListener implements Response.Listener<JSONObject> {
	public final ProfileFragment fragment;

	public ProfilePhotosResponseListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		ProfileFragment frag = fragment;
		if (!frag.isAdded() || frag.getActivity() == null) {
			Log.e("ERROR", "ProfileFragment Not Added to Activity");
			return;
		}
		try {
			// When the fragment is not refreshing, the reply replaces photosList; when it is
			// refreshing, the photos are appended to the existing ones.
			if (!frag.refreshing) {
				frag.photosList.clear();
			}
			// Reset before parsing, so an error flag or a JSONException leaves the count at 0.
			frag.loadedCount = 0;
			if (!jsonObject.getBoolean("error")) {
				// photoId from the reply is kept as the cursor for the next page.
				frag.itemId = jsonObject.getInt("photoId");
				if (jsonObject.has("photos")) {
					JSONArray array = jsonObject.getJSONArray("photos");
					frag.loadedCount = array.length();
					if (frag.loadedCount > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = (JSONObject) array.get(i);
							Image image = new Image(object);
							frag.photosList.add(image);
						}
					}
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		} finally {
			// Both calls run in finally, so the load ends and the views update even when the
			// parsing failed.
			frag.onLoadFinished();
			frag.updateViews();
		}
	}
}
