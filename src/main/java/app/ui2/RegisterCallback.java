/*
 * OkHttp callback for a registration-time request: on success it stores lowPhotoUrl from the JSON
 * reply on the RegisterActivity. OkHttp calls back on a worker thread, so every follow-up step is
 * posted to the UI thread with runOnUiThread.
 */
package app.ui2;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import tasks.TaskRunner;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.app.App;

import app.net.AppHelpers;

public final class RegisterCallback implements Callback {
	public final RegisterActivity activity;
	public final Request request;

	public RegisterCallback(RegisterActivity activity, Request request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		Log.e("failure", "request=" + request + " | ex=" + e);
		// The failure is handed to TaskRunner together with this callback and the exception, and
		// is run on the UI thread.
		TaskRunner task = new TaskRunner(10, this, e);
		activity.runOnUiThread(task);
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// The body can be read only once; a missing body becomes "", which makes the JSONObject
		// constructor throw and lands in the catch below.
		String respBody = AppHelpers.bodyText(response);
		Log.v("response", respBody);
		try {
			JSONObject json = new JSONObject(respBody);
			// optBoolean defaults to true, so a reply without an error key counts as an error and
			// photoUrl is left unchanged.
			if (!json.optBoolean("error", true)) {
				String url = json.optString("lowPhotoUrl", "");
				activity.photoUrl = url;
			}
			Log.d("My App", "HTTP " + response.code());
		} catch (Throwable t) {
			Log.e("My App", "JSON parse error: " + t.getMessage());
		}
		// Posted whether parsing succeeded or failed, so the UI step always follows a response: the
		// sign-up request, which reads photoUrl when it is sent.
		activity.runOnUiThread(() -> App.getInstance().addToRequestQueue(
				new SignUpRequest2(this, new AuthResponseListener3(this), new AuthErrorListener3(this))));
	}
}
