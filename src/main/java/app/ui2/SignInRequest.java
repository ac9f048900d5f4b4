/*
 * POSTs the email and password held on GoogleSignInFragment as a sign-in, together with a client
 * id, the device's Android id and a fixed app version string. Values are read when Volley builds
 * the body, so the pending fields must be set before the request is queued. LoginResponseListener
 * receives the reply, and SignInErrorListener receives a failure.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class SignInRequest extends JsonApiRequest {

  public final GoogleSignInFragment fragment;

  public SignInRequest(GoogleSignInFragment fragment, LoginResponseListener listener, SignInErrorListener errorListener) {

    super( Request.Method.POST,
        "https://api.example/api/v2/method/account.signIn332.inc.php", null, listener, errorListener );
    this.fragment = fragment;
  }

  @Override
  public final Map getParams() {
    HashMap params= new HashMap();

    GoogleSignInFragment fragment = this.fragment;
    params.put("username", fragment.pendingEmail );
    params.put("password", fragment.pendingPassword );
    params.put("clientId", "YOUR_CLIENT_ID" );
    params.put("device_id", App.getInstance().getAndroidId());
    params.put("app_version", "3.9.9");

    return params;
  }
}
