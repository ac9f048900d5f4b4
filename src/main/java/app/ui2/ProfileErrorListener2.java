/*
 * Handles a failed ProfileFragment request. While the fragment is attached to an activity, it
 * hides the progress indicator; otherwise it only logs, so no views are touched after detachment.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProfileErrorListener2 implements Response.ErrorListener {
	public final ProfileFragment fragment;

	public ProfileErrorListener2(final ProfileFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse (final VolleyError error) {
		final ProfileFragment fragment = this.fragment;
		if (fragment.isAdded() && fragment.getActivity() != null) {
			fragment.hideProgress();
			return;
		}
		Log.e("ERROR", "ProfileFragment Not Added to Activity");
	}
}
