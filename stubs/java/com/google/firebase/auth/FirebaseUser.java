// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: a signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
    @NonNull
    public abstract String getUid();

    @Nullable
    public abstract String getEmail();

    @Nullable
    public abstract String getPhoneNumber();

    @Nullable
    public abstract String getDisplayName();

    @Nullable
    public abstract Uri getPhotoUrl();

    /**
     * Abstract in this stub; in Firebase, FirebaseUser itself fetches the token through
     * FirebaseAuth.
     */
    @NonNull
    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
