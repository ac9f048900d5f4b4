/*
 * Handles the success reply of a feed request for a LikedItemsFragment by turning each entry of
 * "items" into a Profile. The fragment's list is replaced or extended, and it keeps a paging
 * cursor and a count of the rows loaded.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Profile;

public final class FeedResponseListener implements Response.Listener<JSONObject> {
	public final LikedItemsFragment feed;

	public FeedResponseListener(LikedItemsFragment feed) {
		this.feed = feed;
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		LikedItemsFragment fragment = feed;
		if (!fragment.isAdded() || fragment.getActivity() == null) {
			Log.e("ERROR", "FeedFragment Not Added to Activity");
			return;
		}
		// When the fragment is not loading a further page the old rows are dropped, so the reply
		// replaces the list; otherwise the new rows are appended.
		if (!fragment.loading) {
			fragment.items.clear();
		}
		try {
			// loadedCount is reset first, so an error reply or a parse failure leaves it at 0.
			fragment.loadedCount = 0;
			if (!jsonObject.getBoolean("error")) {
				// The server's itemId becomes the cursor for the next page request.
				fragment.itemId = jsonObject.getInt("itemId");
				if (jsonObject.has("items")) {
					JSONArray array = jsonObject.getJSONArray("items");
					fragment.loadedCount = array.length();
					if (fragment.loadedCount > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = (JSONObject) array.get(i);
							Profile profile = new Profile(object);
							fragment.items.add(profile);
						}
					}
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		} finally {
			// Because this runs in finally, updateEmptyState also runs after a JSONException has
			// stopped the parsing partway.
			fragment.updateEmptyState();
		}
	}
}
