// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: phone number
// verification by SMS code.
package com.google.firebase.auth;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    @NonNull
    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Firebase cannot be reached in this build, so no code is ever sent: the callbacks are told
     * at once, on the activity's thread, that the verification failed.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, @NonNull TimeUnit unit,
            @NonNull Activity activity, @NonNull OnVerificationStateChangedCallbacks callbacks) {
        activity.runOnUiThread(() -> callbacks.onVerificationFailed(
                new FirebaseException("Firebase Auth is not available")));
    }

    @NonNull
    public static PhoneAuthCredential getCredential(@NonNull String verificationId, @NonNull String smsCode) {
        return new PhoneAuthCredential(smsCode);
    }

    /** Lets a resend of the SMS code reuse the earlier verification. */
    public static class ForceResendingToken {
    }

    /** Told how a phone number verification went. */
    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(@NonNull PhoneAuthCredential credential);

        public abstract void onVerificationFailed(@NonNull FirebaseException e);

        public void onCodeSent(@NonNull String verificationId, @NonNull ForceResendingToken token) {
        }
    }
}
