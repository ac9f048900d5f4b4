/*
 * Sends a sign-up POST whose body is read from the RegisterActivity held by the RegisterCallback
 * at the moment Volley asks for the parameters. It also adds the app's token, the device's
 * ANDROID_ID and the current Firebase user's uid. The response and error listeners are passed
 * straight to the base request.
 */
package app.ui2;

import android.provider.Settings;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class SignUpRequest2 extends JsonApiRequest {
	public final RegisterCallback holder;

	public SignUpRequest2(RegisterCallback callback,
						  AuthResponseListener3 listener3,
						  AuthErrorListener3 errorListener3) {
		super(Method.POST, "https://service.example/api/v2/method/account.signUpV332.inc.php", null, listener3, errorListener3);
		this.holder = callback;
	}

	@Override
	public Map getParams() {
		// A new map is built on every call, so the body reflects the activity's fields at the time
		// the request is sent, not when it was constructed.
		Map<String, String> params = new HashMap();

		params.put("username", holder.activity.username);
		params.put("fullname", holder.activity.fullname);
		params.put("password", holder.activity.password);
		params.put("photo", holder.activity.photoUrl);
		params.put("email", holder.activity.email);
		params.put("referrer", holder.activity.referrer);
		params.put("language", holder.activity.language);

		params.put("facebookId", holder.activity.facebookId);
		// Numeric fields are sent as decimal strings.
		params.put("sex", Integer.toString(holder.activity.sex));
		params.put("age", Integer.toString(holder.activity.age));
		// A year of 0 means no date of birth was set, and then none of the dob, day, month or year
		// keys are sent.
		if (holder.activity.birthYear != 0) {
			// Zero-padded ISO order, for example year 1990, month 5, day 7 gives "1990-05-07".
			params.put("dob", String.format("%04d-%02d-%02d", holder.activity.birthYear, holder.activity.birthMonth, holder.activity.birthDay));
			params.put("day", Integer.toString(holder.activity.birthDay));
			params.put("month", Integer.toString(holder.activity.birthMonth));
			params.put("year", Integer.toString(holder.activity.birthYear));
		}
		params.put("sex_orientation", Integer.toString(holder.activity.sexOrientation));
		params.put("clientId", "7323");
		params.put("gcm_regId", App.getInstance().getGcmToken());
		// ANDROID_ID is read through the activity's application context.
		params.put("device_id", Settings.Secure.getString(holder.activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
		FirebaseAuth auth = FirebaseAuth.getInstance();
		FirebaseUser user = auth.getCurrentUser();
		// With no signed-in Firebase user, an empty string is sent so that the gl_id key is always
		// present.
		if (user != null) {
			params.put("gl_id", user.getUid());
			Log.d("gl_ids", user.getUid());
		} else {
			params.put("gl_id", "");
			Log.d("gl_ids", "");
		}

		return params;
	}
}
