/*
 * Reacts to a failed Volley request of a FacebookLoginFragment2 by showing the offline toast,
 * clearing pendingProgress and hiding its progress indicator.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.R;

public final class FragmentErrorListener implements Response.ErrorListener {
	public final FacebookLoginFragment2 fragment;

	public FragmentErrorListener(FacebookLoginFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		FacebookLoginFragment2 f = fragment;
		// The fragment must still be attached, since getActivity and getText need a host, so
		// replies that arrive late are ignored.
		if (!f.isAdded()) return;

		Toast.makeText(f.getActivity(), f.getText(R.string.status_offline), Toast.LENGTH_LONG).show();
		f.pendingProgress = false;
		f.hideProgress();
	}
}
