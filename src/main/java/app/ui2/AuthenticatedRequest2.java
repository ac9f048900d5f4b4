/*
 * Builds the parameters sent with this JSON API request from the app's stored session: a fixed
 * client id, account id, access token, push token, app version and device id, plus the uid of the
 * current Firebase user. getParams builds a new map on each call from the values current at that
 * moment. The constructor passes its own params map unchanged to the superclass.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.net.JsonApiRequest;

import java.util.HashMap;
import java.util.Map;

import th.tortanix.beechat.app.App;

public final class AuthenticatedRequest2 extends JsonApiRequest {

    @Override
    public final Map getParams() {
        // Base API parameters
        HashMap params = new HashMap();
        params.put("clientId", "7323");

        // Account id is a long number, so it is converted to a string first
        params.put("accountId", Long.toString(App.getInstance().getId()));

        // Other properties are strings already, so they can be passed as they are
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("gcm_regId", App.getInstance().getGcmToken());
        params.put("app_version", "3.9.9");
        params.put("device_id", App.getInstance().getAndroidId());

        FirebaseUser user =
                FirebaseAuth.getInstance().getCurrentUser();

        // With no signed-in user the key is still sent with an empty value, so gl_id is always
        // present in the map.
        if (user != null) {
            params.put("gl_id", user.getUid());
            Log.d("gl_id", user.getUid());
        } else {
            params.put("gl_id", "");
            Log.d("gl_id", "");
        }

        return params;
    }

    public AuthenticatedRequest2(int method, String url, Map params, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }
}
