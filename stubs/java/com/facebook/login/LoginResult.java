// Stand-in for the Facebook SDK (com.facebook.login), which is not served: the result of a
// successful login, holding its access token. Only a login as the account that a test named succeeds.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
