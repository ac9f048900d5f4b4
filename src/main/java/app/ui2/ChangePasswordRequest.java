/*
 * POSTs a password change for the current account. The form is built from the fragment's fields
 * only when Volley asks for parameters. ErrorResponseListener handles the reply and
 * ChangePasswordErrorListener handles a network failure.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class ChangePasswordRequest extends JsonApiRequest {

  public final ChangePasswordFragment fragment;

  public ChangePasswordRequest(ChangePasswordFragment fragment, ErrorResponseListener listener, ChangePasswordErrorListener errorListener) {

    super( Request.Method.POST,
        "https://api.example/api/v2/method/account.setPassword.inc.php", null, listener,
        errorListener );
    this.fragment = fragment;
  }

  @Override
  public final Map getParams() {
    HashMap params= new HashMap();

    params.put("accountId", Long.toString(App.getInstance().getId()));

    params.put("accessToken", App.getInstance().getAccessToken());
    params.put( "currentPassword", this.fragment.password );
    // The new password is read from the fragment's confirmPassword field, so that field must hold
    // the new value when the request is sent.
    params.put( "newPassword", this.fragment.confirmPassword );

    return params;
  }
}
