// Stand-in for the LINE SDK (com.linecorp.linesdk.auth), which is not served: reads the result of
// a LINE login screen. LINE cannot be reached in this build: a login that LineAuthenticationActivity
// ended with a user succeeds, with the user's name as its access token, ID token and display name;
// every other login ends in an error.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

public final class LineLoginApi {
    private LineLoginApi() {
    }

    /** Opens the LINE login screen, which here closes at once (see LineAuthenticationActivity). */
    @NonNull
    public static Intent getLoginIntent(@NonNull Context context, @NonNull String channelId,
                                        @NonNull LineAuthenticationParams params) {
        Intent intent = new Intent(context, LineAuthenticationActivity.class);
        intent.putExtra("channel_id", channelId);
        return intent;
    }

    @NonNull
    public static LineLoginResult getLoginResultFromIntent(@Nullable Intent intent) {
        String user = intent != null ? intent.getStringExtra(LineAuthenticationActivity.EXTRA_USER) : null;
        if (user == null) return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, null);
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(text(user)),
                new LineProfile(text(user)), new LineIdToken(text(user)));
    }

    /** A parcel holding text, read by the credential, profile and ID token as their one field. */
    private static Parcel text(String text) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(text);
        parcel.setDataPosition(0);
        return parcel;
    }
}
