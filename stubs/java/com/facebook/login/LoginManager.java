// Stand-in for the Facebook SDK (com.facebook.login), which is not served: starts logins and keeps
// the login callback of the screen that registered last. Facebook cannot be reached in this build,
// so a login attempt ends in onError for that callback.
package com.facebook.login;

import com.facebook.CallbackManager;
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

    /** No session is ever opened, so there is nothing to close. */
    public void logOut() {
    }

    /** Facebook cannot be reached, so the registered callback hears that the login failed. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback != null) {
            callback.onError(new FacebookException("Facebook login is not available"));
        }
    }
}
