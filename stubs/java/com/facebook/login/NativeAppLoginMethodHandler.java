// Stand-in for the Facebook SDK (com.facebook), which is not served: the login method that signs in
// through the Facebook app. No Facebook server is reachable here, so a code in the result cannot
// be exchanged and the outcome is only kept for the caller to read.
package com.facebook.login;

import android.os.Bundle;

import com.facebook.FacebookException;

public class NativeAppLoginMethodHandler {
    // The values of the last successful login, or the error parts of the last failed one.
    public Bundle resultValues;
    public String resultError;
    public String resultErrorMessage;
    public String resultErrorCode;

    // A result that carries a code would need the server to turn it into a token.
    public Bundle processCodeExchange(LoginClient.Request request, Bundle values) {
        if (values != null && values.getString("code") != null) {
            throw new FacebookException("The login code cannot be exchanged without the Facebook server");
        }
        return values;
    }

    public void handleResultOk(LoginClient.Request request, Bundle extras) {
        resultValues = extras;
    }

    public void handleResultError(LoginClient.Request request, String error, String errorMessage, String errorCode) {
        resultError = error;
        resultErrorMessage = errorMessage;
        resultErrorCode = errorCode;
    }
}
