/*
 * Builds the Google sign-in POST for GoogleSignInFragment. It sends the id token, the fragment's
 * pending email, the push token, the device id, a restore flag and the current Firebase user's
 * uid. The reply goes to AuthResponseListener2, and failures go to ActivityResultErrorListener.
 */
package app.ui2;

import java.util.HashMap;
import com.android.volley.Request;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class GoogleAuthRequest extends JsonApiRequest {

    public final GoogleSignInFragment fragment;
    public final String idToken;
    public final boolean restore;

    public GoogleAuthRequest(GoogleSignInFragment fragment, AuthResponseListener2 listener,  ActivityResultErrorListener errorListener, String idToken, boolean restore) {

        super(Request.Method.POST, "https://api.server.example/api/v2/method/account.google382.inc.php", null, listener, errorListener);
        this.fragment = fragment;
        this.idToken = idToken;
        this.restore = restore;

    }

    @Override
    public final Map getParams() {

        Map params = new HashMap();

        params.put("client_id", "7323");
        // The fragment's pendingName is sent as the email field, and null becomes an empty string.
        String email = fragment.pendingName;
        if (email == null) {
            email = "";
        }
        params.put("email", email);
        params.put("app_type", Integer.toString(2));
        params.put("fcm_regId", App.getInstance().getGcmToken());
        params.put("id_token", idToken);
        // The boolean is converted to "1" or "0" for the form field.
        params.put("restore", restore?"1":"0");
        params.put("device_id", App.getInstance().getAndroidId());
        params.put("app_version", "3.9.9");
        // With no Firebase user signed in, gl_id is sent as an empty string rather than left out,
        // so the field is always present.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            params.put("gl_id", user.getUid());
        } else {
            params.put("gl_id", "");
        }
        return params;
    }

}
