// Stand-in for the LINE SDK (com.linecorp.linesdk.auth), which is not served: reads the result of
// a LINE login screen. LINE cannot be reached in this build, so every login ends in an error.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

public final class LineLoginApi {
    private LineLoginApi() {
    }

    /** Opens the LINE login screen, which here closes at once as cancelled. */
    @NonNull
    public static Intent getLoginIntent(@NonNull Context context, @NonNull String channelId,
                                        @NonNull LineAuthenticationParams params) {
        Intent intent = new Intent(context, LineAuthenticationActivity.class);
        intent.putExtra("channel_id", channelId);
        return intent;
    }

    @NonNull
    public static LineLoginResult getLoginResultFromIntent(@Nullable Intent intent) {
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, null);
    }
}
