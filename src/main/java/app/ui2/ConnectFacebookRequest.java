/*
 * Links the signed-in account to Facebook through the connectToFacebook endpoint with method code
 * 1. FacebookLinkListener handles replies and ConnectErrorListener handles failures.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class ConnectFacebookRequest extends JsonApiRequest {

    public final FacebookLoginFragment2 fragment;

    public ConnectFacebookRequest(FacebookLoginFragment2 facebookLoginFragment, FacebookLinkListener facebookLinkListener, ConnectErrorListener connectErrorListener) {
        super(1, "https://service.example/api/v2/method/account.connectToFacebook.inc.php", null, facebookLinkListener, connectErrorListener);
        this.fragment = facebookLoginFragment;
    }

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        // facebookId takes the fragment's facebookName. The token and account id are read from App
        // at send time, and clientId is a fixed literal.
        hashMap.put("facebookId", this.fragment.facebookName);
        hashMap.put("clientId", "YOUR_CLIENT_ID");
        hashMap.put("accessToken", App.getInstance().getAccessToken());
        hashMap.put("accountId", Long.toString(App.getInstance().getId()));
        return hashMap;
    }
}
