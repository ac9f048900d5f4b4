/*
 * Helpers for the LINE and Google account steps of signing in and linking accounts.
 */
package app.analytics;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import app.net.StringCallback;
import app.tasks2.AuthData;

public final class LineLoginHelper {
    private LineLoginHelper() {
    }

    /**
     * Reads the result a LINE login screen returned. A failed or cancelled login gives an empty
     * token; cancelled tells the two apart.
     */
    public static AuthData parseResult(Intent data) {
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        if (result.getResponseCode() != LineApiResponseCode.SUCCESS || result.getLineCredential() == null) {
            return new AuthData("", "", "", result.getResponseCode() == LineApiResponseCode.CANCEL);
        }
        String fullName = result.getLineProfile() != null ? result.getLineProfile().getDisplayName() : "";
        String idToken = result.getLineIdToken() != null ? result.getLineIdToken().getRawString() : "";
        return new AuthData(result.getLineCredential().getAccessToken().getTokenString(), fullName, idToken, false);
    }

    /**
     * Hands the Firebase ID token of the signed-in user to callback, or an empty string when
     * nobody is signed in or the token cannot be had.
     */
    public static void loadAccountStatus(StringCallback callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            callback.onValue("");
            return;
        }
        user.getIdToken(false).addOnCompleteListener(task -> {
            String token = task.isSuccessful() && task.getResult() != null ? task.getResult().getToken() : null;
            callback.onValue(token != null ? token : "");
        });
    }
}
