/*
 * On a failed profile photos request for an attached ProfileFragment, ends the load and shows the
 * error's text in a toast.
 */
package app.ui2;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProfileErrorListener4 implements Response.ErrorListener {
	public final ProfileFragment fragment;

	public ProfileErrorListener4(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		ProfileFragment frag = fragment;
		if (!frag.isAdded() || frag.getActivity() == null) {
			Log.e("ERROR", "ProfileFragment Not Added to Activity");
			return;
		}
		// Unlike the success path, only onLoadFinished runs here, so updateViews is not called and
		// photosList keeps its previous contents.
		frag.onLoadFinished();
		Toast.makeText(frag.getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();
	}
}
