// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin, play-services-auth), which
// is not served: makes sign-in clients and reads the result of a sign-in screen. Google cannot be
// reached in this build: a result holds the account that SignInHubActivity was told to sign in,
// whose e-mail serves as its id and ID token, or else no account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Activity activity, @NonNull GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    @NonNull
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        String email = data != null ? data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT) : null;
        if (email == null) return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        // The account as the served class holds it: version, id, ID token, e-mail, display name,
        // photo, server auth code, expiry, obfuscated id, scopes, given and family name.
        return Tasks.forResult(new GoogleSignInAccount(3, email, email, email, name, null, null,
                Long.MAX_VALUE / 1000, email, new ArrayList<>(), name, ""));
    }
}
