// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the credential of a LINE
// login.
package com.linecorp.linesdk;

import androidx.annotation.NonNull;

public class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    @NonNull
    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
