// Stand-in for the Facebook SDK (com.facebook), which is not served: the login method that signs in
// through a browser tab. No Facebook server is reachable here, so a code in the result cannot be
// exchanged, and no login client runs that the outcome could be handed to.
package com.facebook.login;

import android.os.Bundle;

import com.facebook.FacebookException;

public class CustomTabLoginMethodHandler {
    // A result that carries a code would need the server to turn it into a token.
    public Bundle processCodeExchange(LoginClient.Request request, Bundle values) {
        if (values != null && values.getString("code") != null) {
            throw new FacebookException("The login code cannot be exchanged without the Facebook server");
        }
        return values;
    }

    // No login client drives a login in this build, so the outcome has nowhere to go.
    public void onComplete(LoginClient.Request request, Bundle values, FacebookException error) {
    }
}
