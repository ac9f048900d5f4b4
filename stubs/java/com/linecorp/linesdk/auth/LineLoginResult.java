// Stand-in for the LINE SDK (com.linecorp.linesdk.auth), which is not served: how a LINE login
// ended and, after a successful one, the user's credential, profile and ID token.
package com.linecorp.linesdk.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineCredential lineCredential;
    private final LineProfile lineProfile;
    private final LineIdToken lineIdToken;

    public LineLoginResult(LineApiResponseCode responseCode, LineCredential lineCredential,
                           LineProfile lineProfile, LineIdToken lineIdToken) {
        this.responseCode = responseCode;
        this.lineCredential = lineCredential;
        this.lineProfile = lineProfile;
        this.lineIdToken = lineIdToken;
    }

    @NonNull
    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    @Nullable
    public LineCredential getLineCredential() {
        return lineCredential;
    }

    @Nullable
    public LineProfile getLineProfile() {
        return lineProfile;
    }

    @Nullable
    public LineIdToken getLineIdToken() {
        return lineIdToken;
    }
}
