/*
 * On a failed feed request for a LikedItemsFragment that is still attached, updates the fragment's
 * empty state without touching its list.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FeedErrorListener implements Response.ErrorListener {
	public final LikedItemsFragment fragment;

	public FeedErrorListener(LikedItemsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		LikedItemsFragment f = fragment;
		if (!f.isAdded() || f.getActivity() == null) {
			Log.e("ERROR", "FeedFragment Not Added to Activity");
			return;
		}
		// items is left as it was, so the rows from earlier loads stay visible.
		f.updateEmptyState();
	}
}
