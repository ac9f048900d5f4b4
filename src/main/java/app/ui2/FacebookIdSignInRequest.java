/*
 * Signs in LoginFragment's user with the Facebook user id kept in cachedEmail, a fixed clientId and
 * App's push token, all read when Volley builds the body.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class FacebookIdSignInRequest extends JsonApiRequest {
    public final LoginFragment fragment;

    public FacebookIdSignInRequest(LoginFragment fragment, SignInResponseListener listener, SignInErrorListener2 errorListener) {
        super(Method.POST, "https://api.chat.example/api/v2/method/account.signInByFacebook.inc.php", null, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        params.put("facebookId", fragment.cachedEmail);
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("gcm_regId", App.getInstance().getGcmToken());
        return params;
    }
}
