// Stand-in for the Facebook SDK (com.facebook), which is not served: the login method that signs in
// through the Facebook app. No Facebook server is reachable here, so a code in the result cannot
// be exchanged, and no login client runs that the outcome could be handed to.
package com.facebook.login;

import android.os.Bundle;

import com.facebook.FacebookException;

public class NativeAppLoginMethodHandler {
    // A result that carries a code would need the server to turn it into a token.
    public Bundle processCodeExchange(LoginClient.Request request, Bundle values) {
        if (values != null && values.getString("code") != null) {
            throw new FacebookException("The login code cannot be exchanged without the Facebook server");
        }
        return values;
    }

    // No login client drives a login in this build, so the outcome has nowhere to go.
    public void handleResultOk(LoginClient.Request request, Bundle extras) {
    }

    public void handleResultError(LoginClient.Request request, String error, String errorMessage, String errorCode) {
    }
}
