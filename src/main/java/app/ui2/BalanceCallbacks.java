/*
 * Reacts for BalanceActivity to App.AdRewardListener results and to failed Volley requests.
 */
package app.ui2;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import base.BaseActivity;
import th.tortanix.beechat.BalanceActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class BalanceCallbacks implements App.AdRewardListener, Response.ErrorListener {

	@NonNull
    public final BalanceActivity activity;

	public BalanceCallbacks(@NonNull BalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final boolean success) {
		BalanceActivity activity = this.activity;
		// The success flag is ignored, so the free counts are refreshed either way, but only while
		// the activity is still alive.
		if (!activity.isFinishing() && !activity.isDestroyed()) {
			activity.updateFreeCounts();
		}
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		BaseActivity activity = this.activity;
		// Every failed request dismisses the progress indicator first and then shows the
		// server_error toast.
		activity.dismissProgress();
		Toast.makeText(activity, R.string.server_error, Toast.LENGTH_LONG).show();
	}
}
