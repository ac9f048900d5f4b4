// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin, play-services-auth), which
// is not served: starts and ends Google sign-ins for one activity. Google cannot be reached in this
// build, so the sign-in screen closes at once, cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    /** Opens the Google sign-in screen, which here closes at once as cancelled, with no account. */
    @NonNull
    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class);
    }

    /** No Google account is ever signed in, so signing out is done at once. */
    @NonNull
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
