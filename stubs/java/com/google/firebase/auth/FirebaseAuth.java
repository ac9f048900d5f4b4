// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: the entry point for
// signing in. Firebase cannot be reached in this build: a credential that carries a provider's ID
// token (a Google sign-in) signs in the user it names, whose ID token is that same token; a phone
// code signs in only when it matches the one a test named (PhoneAuthProvider.useCode); any other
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
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            String code = PhoneAuthProvider.codeFor(phone.verificationId);
            if (code == null || !code.equals(phone.getSmsCode())) {
                return Tasks.forException(new FirebaseException("The verification code is wrong"));
            }
            currentUser = new User(null, PhoneAuthProvider.PHONES.get(phone.verificationId));
            return Tasks.forResult(new AuthResult() {
            });
        }
        if (credential.idToken == null || credential.idToken.isEmpty()) {
            return Tasks.forException(new FirebaseException("Firebase Auth is not available"));
        }
        currentUser = new User(credential.idToken, null);
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * A signed-in user: one signed in with a provider's ID token, which names it and serves as its
     * own ID token, or one whom a phone code signed in, of whom the number is all that is known.
     */
    private static final class User extends FirebaseUser {
        private final String token;
        private final String phoneNumber;

        User(String token, String phoneNumber) {
            this.token = token;
            this.phoneNumber = phoneNumber;
        }

        @NonNull
        @Override
        public String getUid() {
            return token != null ? token : phoneNumber;
        }

        @Nullable
        @Override
        public String getEmail() {
            return token != null && token.contains("@") ? token : null;
        }

        @Nullable
        @Override
        public String getPhoneNumber() {
            return phoneNumber;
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
            if (token == null) return Tasks.forException(new FirebaseException("No token for a phone user here"));
            return Tasks.forResult(new GetTokenResult(token));
        }
    }
}
