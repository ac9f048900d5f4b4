// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: the entry point for
// signing in. Firebase cannot be reached in this build: only a phone code that matches the one a
// test named (PhoneAuthProvider.useCode) signs in; every other sign-in fails.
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

    /** Signed in by a phone code that matched, until signOut. */
    private FirebaseUser currentUser;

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
            currentUser = new PhoneUser(PhoneAuthProvider.PHONES.get(phone.verificationId));
            return Tasks.forResult(new AuthResult() { });
        }
        return Tasks.forException(new FirebaseException("Firebase Auth is not available"));
    }

    public void signOut() {
        currentUser = null;
    }

    /** A user whom a phone code signed in: the number is all that is known. */
    private static final class PhoneUser extends FirebaseUser {
        private final String phoneNumber;

        PhoneUser(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @NonNull
        @Override
        public String getUid() {
            return phoneNumber;
        }

        @Nullable
        @Override
        public String getEmail() {
            return null;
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
        public android.net.Uri getPhotoUrl() {
            return null;
        }

        @NonNull
        @Override
        public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
            return Tasks.forException(new FirebaseException("No token for a phone user here"));
        }
    }
}
