// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: a LINE access token.
package com.linecorp.linesdk;

import androidx.annotation.NonNull;

public class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    @NonNull
    public String getTokenString() {
        return tokenString;
    }
}
