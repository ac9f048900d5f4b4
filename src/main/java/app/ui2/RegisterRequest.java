/*
 * Builds the sign-up call for RegisterOnePageActivity. The constructor keeps the username,
 * password, photo and idToken, and getParams gathers everything else from the activity's fields
 * and views when the body is built. The activity must therefore still hold its views and values
 * (name, gender group, birth date, orientation, email, user id and LINE token) when the request is
 * sent.
 */
package app.ui2;

import android.provider.Settings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.net.JsonApiRequest;
import app.tasks.TransportTask;
import th.tortanix.beechat.RegisterOnePageActivity;
import th.tortanix.beechat.app.App;

public final class RegisterRequest extends JsonApiRequest {
	public final RegisterOnePageActivity activity;
	public final String photo;
	public final String username;
	public final String password;
	public final String idToken;

	public RegisterRequest(final RegisterOnePageActivity activity, final TransportTask successListener, final RegisterResultHandler errorListener, final String username, final String password, final String photo, final String idToken) {
		super(1, "https://service.example/api/v2/method/account.signUpV332.inc.php", null, successListener, errorListener);
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.photo = photo;
		this.idToken = idToken;
	}

	@Override
	public Map<String, String> getParams() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("username", this.username);
		params.put("fullname", this.activity.f_name.getText().toString().trim());
		params.put("password", this.password);
		params.put("photo", this.photo);
		params.put("email", this.activity.email);
		String text;
		// referrer is f_surname's trimmed text, or empty when that field does not exist.
		if (this.activity.f_surname != null) {
			text = this.activity.f_surname.getText().toString().trim();
		}
		else {
			text = "";
		}
		params.put("referrer", text);
		params.put("language", Locale.getDefault().getLanguage());
		params.put("facebookId", "");
		// getCheckedRadioButtonId returns -1 when nothing is selected, which matches none of the
		// ids and sends sex -1, as does any other id; the three known buttons map to 0, 1 and 2.
		final int selectedGender = this.activity.f_sex.getCheckedRadioButtonId();
		int gender;
		if (selectedGender == 2131362346) {
			gender = 0;
		}
		else if (selectedGender == 2131362342) {
			gender = 1;
		}
		else if (selectedGender == 2131362347) {
			gender = 2;
		}
		else {
			gender = -1;
		}
		params.put("sex", Integer.toString(gender));
		params.put("age", Integer.toString(this.activity.dobAge));
		// Locale.US keeps ASCII digits whatever the device language. For example, year 1995, month
		// 3, day 7 gives 1995-03-07; the same parts are also sent separately below.
		params.put("dob", String.format(Locale.US, "%04d-%02d-%02d", this.activity.dobYr, this.activity.dobMth, this.activity.dobDay));
		params.put("day", Integer.toString(this.activity.dobDay));
		params.put("month", Integer.toString(this.activity.dobMth));
		params.put("year", Integer.toString(this.activity.dobYr));
		params.put("sex_orientation", Integer.toString(this.activity.sexOri));
		params.put("clientId", "YOUR_CLIENT_ID");
		params.put("gcm_regId", App.getInstance().getGcmToken());
		// ANDROID_ID can come back null, so an empty device_id is sent instead of a null map
		// value.
		String sAndroidId = Settings.Secure.getString(this.activity.getContentResolver(), "android_id");
		if (sAndroidId == null) {
			sAndroidId = "";
		}
		params.put("device_id", sAndroidId);
		params.put("app_version", "3.9.9");
		params.put("gl_id", this.activity.ai);
		params.put("id_token", this.idToken);
		params.put("line_token", this.activity.line_uid);
		return params;
	}
}
