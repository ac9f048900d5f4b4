/*
 * On a failed allow-likes request, unlocks the AllowMessagesFragment, refreshes its state and
 * shows the offline toast.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.R;

public final class AllowLikesErrorListener implements Response.ErrorListener {
	public final SettingsFragment fragment;

	public AllowLikesErrorListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		SettingsFragment f = fragment;
		// loading is cleared before refreshState, so the refreshed state no longer shows a pending
		// request; the switch keeps its last value.
		f.loading = false;
		f.refreshState();

		Toast.makeText(f.getActivity().getApplicationContext(), f.getText(R.string.status_offline), Toast.LENGTH_LONG).show();
	}
}
