/*
 * POST request that sends a Google sign-in to the server. It carries the given uid and id token
 * together with the client id, the app type, the messaging token from App and the Firebase user
 * id. AuthResponseListener and AuthEmailErrorListener receive the result.
 */
package app.ui2;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class GoogleLoginRequest extends JsonApiRequest {

    public final String uid;
    public final String idToken;

    public GoogleLoginRequest(AuthResponseListener listener,
                              AuthEmailErrorListener errorListener,
                              String uid,
                              String idToken) {
        super(
                Method.POST,
                "https://api.service.example/api/v2/method/account.google382.inc.php",
                null,
                listener,
                errorListener
        );

        this.uid = uid;
        this.idToken = idToken;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("id_token", idToken);
        params.put("client_id", "YOUR_CLIENT_ID");
        // app_type is sent as the decimal string of 2.
        params.put("app_type", Integer.toString(2));
        params.put("fcm_regId", App.getInstance().getGcmToken());

        // gl_id comes from the current Firebase user at the moment the parameters are built. When
        // no user is signed in, the key is still sent, but with an empty value.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            params.put("gl_id", user.getUid());
        } else {
            params.put("gl_id", "");
        }

        return params;
    }
}
