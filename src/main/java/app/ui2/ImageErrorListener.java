/*
 * On a Volley error, switches ItemDetailFragment to its error state while the fragment is still
 * attached, and otherwise only logs.
 */
package app.ui2;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ImageErrorListener implements Response.ErrorListener {

    @NonNull
    public final ItemDetailFragment fragment;

	public ImageErrorListener(@NonNull ItemDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// Both checks must pass before the views are touched, since a detached fragment has no
		// activity to show them in.
		if (fragment.isAdded() && fragment.getActivity() != null) {
			fragment.showErrorState();
		} else {
			// safety check failed
			Log.e("ERROR", "ViewImageFragment Not Added to Activity");
		}
	}
}
