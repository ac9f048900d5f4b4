// Stand-in for the Facebook SDK (com.facebook.login), which is not served: the result of a
// successful login, holding its access token. No login succeeds in this build, so none is made.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    private final AccessToken accessToken;

    private LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
