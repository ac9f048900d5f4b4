/*
 * Builds the POST body for a sign-in call from the username and password held on a LoginFragment,
 * plus a fixed client id. The request's response and error listeners are supplied by the caller.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;

public final class SignInRequest2 extends JsonApiRequest {
    public final LoginFragment fragment;

    public SignInRequest2(LoginFragment fragment, LoginResponseListener2 listener, LoginErrorListener errorListener) {
        super(Request.Method.POST, "https://api.chat-app.example/api/v2/method/account.signIn332.inc.php", null, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        // Volley calls getParams when it builds the body, so the fragment's fields are read at
        // send time, not when the request is constructed.
        Map<String, String> params = new HashMap<>();
        params.put("username", fragment.username);
        params.put("password", fragment.password);
        params.put("clientId", "YOUR_CLIENT_ID");
        return params;
    }
}
