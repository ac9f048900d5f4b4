/*
 * Finishes a ClickTarget after its request succeeds, unless the reply text is recognised as a
 * limit error.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultResponseListener implements Response.Listener<JSONObject> {
	public final PhotoPostFragment fragment;

	public ResultResponseListener(PhotoPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		boolean error = false;
		try {
			error = response.getBoolean("error");
		} catch (JSONException ex) {
			ex.printStackTrace();
		} finally {
			PhotoPostFragment f = fragment;
			// The decision is made in finally from the raw reply text, so it also runs when
			// reading the error key threw; finishWithResult is called only when handleLimitError
			// returns false and the error flag was not set; a set flag only closes the progress dialog.
			boolean limitReached = PhotoPostFragment.handleLimitError(f, response.toString());
			if (!limitReached) {
				if (error) {
					f.dismissProgress();
				} else {
					f.finishWithResult();
				}
			}
			Log.e("Result", response.toString());
		}
	}
}
