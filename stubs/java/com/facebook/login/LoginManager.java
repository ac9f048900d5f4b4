// Stand-in for the Facebook SDK (com.facebook.login), which is not served: starts logins and keeps
// the login callbacks. Facebook cannot be reached in this build, so a login attempt ends in
// onError for every registered callback.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private final List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.add(callback);
    }

    /** No session is ever opened, so there is nothing to close. */
    public void logOut() {
    }

    /** Facebook cannot be reached, so every registered callback hears that the login failed. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        for (FacebookCallback<LoginResult> callback : new ArrayList<>(callbacks)) {
            callback.onError(new FacebookException("Facebook login is not available"));
        }
    }
}
