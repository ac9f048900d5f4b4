/*
 * Builds a POST sign-in request that sends the identity token from AuthData along with this
 * device's push token, Android id and app details. The restore flag is encoded as "1" or "0", and
 * results go to the listener pair given to the constructor.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.tasks2.AuthData;
import th.tortanix.beechat.app.App;

public final class AccountLineRequest extends JsonApiRequest {
    public final AuthData authData;
    public final boolean restore;

    public AccountLineRequest(AuthResponseListener2 listener, ActivityResultErrorListener errorListener, AuthData authData, boolean restore) {
        super(1, "https://app.example/api/v2/method/account.line.inc.php", null, listener, errorListener);
        this.authData = authData;
        this.restore = restore;
    }

    @Override // com.android.volley.Request
    public final Map getParams() {
        Map params = new HashMap();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("id_token", (String) this.authData.idToken);
        params.put("restore", this.restore ? "1" : "0");
        params.put("app_type", Integer.toString(2));
        // The push token and device id are read from App when Volley builds the parameters. A
        // token that becomes available after construction is therefore still sent.
        params.put("fcm_regId", App.getInstance().getGcmToken());
        params.put("device_id", App.getInstance().getAndroidId());
        params.put("app_version", "3.9.9");
        return params;
    }
}
