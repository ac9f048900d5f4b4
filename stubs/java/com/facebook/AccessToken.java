// Stand-in for the Facebook SDK (com.facebook), which is not served: a Facebook access token.
// Nobody can log in to Facebook in this build, so there is never a current token.
package com.facebook;

public final class AccessToken {
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    /** The Facebook user id the token belongs to. */
    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
