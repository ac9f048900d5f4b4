/*
 * Builds the form body of a sign-up POST from fields stored on FacebookLoginFragment, read when
 * Volley asks for the parameters rather than when the request is created.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;

import th.tortanix.beechat.app.App;

public final class SignUpRequest extends JsonApiRequest {
    public final FacebookLoginFragment signUpFragment;
    @Override  // com.android.volley.Request
    public final Map getParams() {
        Map map0 = new HashMap();
        map0.put("username", this.signUpFragment.username);
        map0.put("fullname", this.signUpFragment.fullname);
        map0.put("password", this.signUpFragment.password);
        map0.put("photo", this.signUpFragment.photo);
        map0.put("email", this.signUpFragment.email);
        map0.put("referrer", this.signUpFragment.referrer);
        map0.put("language", this.signUpFragment.language);
        map0.put("facebookId", this.signUpFragment.facebookId);
        // Numeric fields are sent as decimal strings, so sex 1 and age 25 become "1" and "25"; the
        // birth date goes as three separate year, month and day fields.
        map0.put("sex", Integer.toString(this.signUpFragment.sex));
        map0.put("age", Integer.toString(this.signUpFragment.age));
        map0.put("sex_orientation", Integer.toString(this.signUpFragment.sexOrientation));
        map0.put("year", Integer.toString(this.signUpFragment.year));
        map0.put("month", Integer.toString(this.signUpFragment.month));
        map0.put("day", Integer.toString(this.signUpFragment.day));
        map0.put("clientId", "CLIENT_ID");
        // The push token is read from App on each call, so the value current at send time is used.
        map0.put("gcm_regId", App.getInstance().getGcmToken());
        return map0;
    }

    public SignUpRequest(FacebookLoginFragment facebookLoginFragment0, FacebookSignInResponseListener facebookSignInResponseListener0, FacebookSignInErrorListener signUpErrorListener0) {
        super(1, "https://api.service.example/api/v2/method/account.signUpV332.inc.php", null, facebookSignInResponseListener0, signUpErrorListener0);
        this.signUpFragment = facebookLoginFragment0;
    }
}
