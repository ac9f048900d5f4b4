// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: the entry point for
// signing in. Firebase cannot be reached in this build: a credential that carries a provider's ID
// token (a Google sign-in) signs in the user it names, whose ID token is that same token; any other
// sign-in fails.
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    @NonNull
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        if (credential.idToken == null || credential.idToken.isEmpty()) {
            return Tasks.forException(new FirebaseException("Firebase Auth is not available"));
        }
        currentUser = new User(credential.idToken);
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }

    /** A user signed in with a provider's ID token, which names it and serves as its own ID token. */
    private static final class User extends FirebaseUser {
        private final String token;

        User(String token) {
            this.token = token;
        }

        @NonNull
        @Override
        public String getUid() {
            return token;
        }

        @Nullable
        @Override
        public String getEmail() {
            return token.contains("@") ? token : null;
        }

        @Nullable
        @Override
        public String getPhoneNumber() {
            return null;
        }

        @Nullable
        @Override
        public String getDisplayName() {
            return null;
        }

        @Nullable
        @Override
        public Uri getPhotoUrl() {
            return null;
        }

        @NonNull
        @Override
        public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
            return Tasks.forResult(new GetTokenResult(token));
        }
    }
}
