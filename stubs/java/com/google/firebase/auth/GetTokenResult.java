// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: the result of asking
// a signed-in user for an ID token.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class GetTokenResult {
    @Nullable
    private final String token;

    GetTokenResult(@Nullable String token) {
        this.token = token;
    }

    @Nullable
    public String getToken() {
        return token;
    }
}
