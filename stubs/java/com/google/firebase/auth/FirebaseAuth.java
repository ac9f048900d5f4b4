// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: the entry point for
// signing in. Firebase cannot be reached in this build, so nobody is ever signed in and every
// sign-in fails.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    @NonNull
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return null;
    }

    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        return Tasks.forException(new FirebaseException("Firebase Auth is not available"));
    }

    /** Nobody is ever signed in here, so there is nothing to sign out. */
    public void signOut() {
    }
}
