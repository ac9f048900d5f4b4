// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin, play-services-auth), which
// is not served: makes sign-in clients and reads the result of a sign-in screen. Google cannot be
// reached in this build, so no sign-in result ever holds an account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Activity activity, @NonNull GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    @NonNull
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
    }
}
