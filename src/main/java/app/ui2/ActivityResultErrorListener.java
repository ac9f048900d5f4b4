/*
 * Serves GoogleSignInFragment in two roles. As an activity-result callback, it parses the result
 * with LineLoginHelper and passes any token on to signInWithCredential. As a Volley error
 * listener, it undoes the busy state of a failed sign-in request. mode matters only in the error
 * role: 0 re-enables signInButton, and any other value re-enables googleSignInButton.
 */
package app.ui2;

import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.analytics.LineLoginHelper;
import app.tasks2.AuthData;
import th.tortanix.beechat.R;

public final class ActivityResultErrorListener implements Response.ErrorListener, ActivityResultCallback<ActivityResult> {
	public final int mode;
	public final GoogleSignInFragment fragment;

	public ActivityResultErrorListener(final GoogleSignInFragment fragment, final int mode) {
		super();
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public void onActivityResult (final ActivityResult result) {
		final GoogleSignInFragment fragment = this.fragment;
		if (!fragment.isAdded()) {
			return;
		}
		final AuthData data = LineLoginHelper.parseResult(result.getData());
		final String token = (String)data.token;
		// A null or empty token counts as failure. A cancelled flow stays silent, any other
		// failure shows the sign-in error, and signInButton is re-enabled either way.
		final boolean hasToken = token != null && token.length() > 0;
		if (!hasToken) {
			if (!data.cancelled) {
				Toast.makeText(fragment.getActivity(), fragment.getText(R.string.error_sign_in), Toast.LENGTH_SHORT).show();
			}
			if (fragment.signInButton != null) {
				fragment.signInButton.setEnabled(true);
			}
			return;
		}
		fragment.signInWithCredential(data, false);
	}

	@Override
	public void onErrorResponse (final VolleyError error) {
		switch (this.mode) {
			case 0: {
				final GoogleSignInFragment fragment = this.fragment;
				if (!fragment.isAdded()) {
					return;
				}
				// Clears requestPending and hides progress, reversing what was set before the
				// request was queued; this mode restores the button that SignInClickListener's
				// LINE path disables.
				fragment.requestPending = false;
				fragment.hideProgress();
				if (fragment.signInButton != null) {
					fragment.signInButton.setEnabled(true);
				}
				Toast.makeText(fragment.getActivity(), fragment.getText(2131951938), Toast.LENGTH_LONG).show();
				return;
			}
			default: {
				final GoogleSignInFragment fragment = this.fragment;
				if (!fragment.isAdded()) {
					return;
				}
				// Does the same reset as mode 0, but for googleSignInButton, which
				// SignInClickListener disables before starting Google sign-in.
				Toast.makeText(fragment.getActivity(), fragment.getText(2131951938), Toast.LENGTH_LONG).show();
				fragment.requestPending = false;
				fragment.hideProgress();
				if (fragment.googleSignInButton != null) {
					fragment.googleSignInButton.setEnabled(true);
				}
			}
		}
	}
}
