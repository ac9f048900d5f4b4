/*
 * Builds the POST request that signs in with a facebookId and passes the success and error
 * listeners to JsonApiRequest. getParams reads the fragment's facebookId, a fixed clientId and
 * App's gcm token each time it is called.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class FacebookSignInRequest extends JsonApiRequest {
    public final FacebookLoginFragment mFragment;

    public FacebookSignInRequest(FacebookLoginFragment facebookLoginFragment, FacebookSignInResponseListener facebookSignInResponseListener, FacebookSignInErrorListener facebookSignInErrorListener) {
        super(Method.POST, "https://api.chat.example/api/v2/method/account.signInByFacebook.inc.php", null, facebookSignInResponseListener, facebookSignInErrorListener);
        this.mFragment = facebookLoginFragment;
    }

    @Override
    public final Map getParams() {
        // A fresh map is built on each call, so the values reflect the fragment and App at that
        // moment.
        HashMap hashMap = new HashMap();
        hashMap.put("facebookId", this.mFragment.facebookId);
        hashMap.put("clientId", "YOUR_CLIENT_ID");
        hashMap.put("gcm_regId", App.getInstance().getGcmToken());
        return hashMap;
    }
}
