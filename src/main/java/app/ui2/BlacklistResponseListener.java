/*
 * Fills BlackListFragment's list from a page of blacklist entries. When the fragment is attached,
 * it either starts a fresh list or appends, records the returned itemId and item count, and always
 * finishes by asking the fragment to update its list state.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.BlackListFragment;
import th.tortanix.beechat.model.BlacklistItem;

public final class BlacklistResponseListener implements Response.Listener<JSONObject> {
	public final BlackListFragment fragment;

	public BlacklistResponseListener(final BlackListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResponse (final JSONObject response) {
		final BlackListFragment fragment = this.fragment;
		if (!fragment.isAdded() || fragment.getActivity() == null) {
			Log.e("ERROR", "BlackListFragment Not Added to Activity");
			return;
		}
		try {
			// loadedCount is reset first, so an error response or a parse failure reports 0
			// loaded.
			fragment.loadedCount = 0;
			// When isLoading is true, existing entries are kept and new ones appended (20 kept
			// plus 10 received gives 30); otherwise the old entries are dropped first.
			if (!fragment.isLoading) {
				fragment.items.clear();
			}
			if (!response.getBoolean("error")) {
				fragment.lastItemId = response.getInt("itemId");
				final JSONArray items = response.getJSONArray("items");
				fragment.loadedCount = items.length();
				if (fragment.loadedCount > 0) {
					for (int i = 0; i < items.length(); ++i) {
						final BlacklistItem item = new BlacklistItem((JSONObject)items.get(i));
						fragment.items.add(item);
					}
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		finally {
			// Runs after every attached response, including error true and a JSONException partway
			// through the items, in which case the entries added so far remain.
			fragment.updateListState();
		}
	}
}
