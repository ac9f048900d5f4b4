/*
 * When the photo-comments settings request fails, ends SettingsFragment2's loading state,
 * dismisses progress and shows a long error toast through the application context.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PhotoCommentsErrorListener implements Response.ErrorListener {
	public final SettingsFragment2 fragment;

	public PhotoCommentsErrorListener(final SettingsFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse (final VolleyError error) {
		final SettingsFragment2 fragment = this.fragment;
		// loading is cleared just as the response listener clears it, so both outcomes leave the
		// fragment idle.
		fragment.loading = false;
		fragment.dismissProgress();
		if (!fragment.isAdded() || fragment.getActivity() == null) {
			return;
		}
		Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getText(2131951938), Toast.LENGTH_LONG).show();
	}
}
