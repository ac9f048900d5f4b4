// Stand-in for the Facebook SDK (com.facebook.login), which is not served: starts logins and keeps
// the login callback of the screen that registered last. Facebook cannot be reached in this build:
// a login succeeds as the account that a test named with useAccount, and fails without one.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import android.app.Activity;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    // Only the latest one: a screen registers when its view is made, so it is the one shown, and
    // screens left behind are not kept alive or told.
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** The Facebook user that the next login signs in as. */
    private static String userId;

    /** Names the Facebook account that a login returns: its id, name and email; a null id names none. */
    public static void useAccount(String id, String name, String email) throws org.json.JSONException {
        userId = id;
        if (id == null) return;
        GraphRequest.PROFILES.put(id, new org.json.JSONObject().put("id", id).put("name", name).put("email", email));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Logs in as the named account, or tells the registered callback that the login failed. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) return;
        if (userId == null) {
            callback.onError(new FacebookException("Facebook login is not available"));
            return;
        }
        AccessToken token = new AccessToken(userId);
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }
}
