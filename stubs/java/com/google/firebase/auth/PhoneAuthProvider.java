// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: phone number
// verification by SMS code.
package com.google.firebase.auth;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.FirebaseException;

import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    @NonNull
    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /** The SMS code that Firebase would send; a test names it. Without one no code is sent. */
    private static String smsCode;
    /** The numbers that codes went to, by verification id. */
    static final java.util.Map<String, String> PHONES = new java.util.concurrent.ConcurrentHashMap<>();

    /** Names the code that the next verification sends; null sends none. */
    public static void useCode(@Nullable String code) {
        smsCode = code;
    }

    /** The code that a verification id was sent, or null. */
    static String codeFor(String verificationId) {
        return verificationId != null && PHONES.containsKey(verificationId) ? smsCode : null;
    }

    /**
     * Firebase cannot be reached in this build: the callbacks hear on the activity's thread that
     * the named code was sent, or without one that the verification failed.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, @NonNull TimeUnit unit,
            @NonNull Activity activity, @NonNull OnVerificationStateChangedCallbacks callbacks) {
        if (smsCode == null || phoneNumber == null) {
            activity.runOnUiThread(() -> callbacks.onVerificationFailed(
                    new FirebaseException("Firebase Auth is not available")));
            return;
        }
        String verificationId = "verification-" + PHONES.size();
        PHONES.put(verificationId, phoneNumber);
        activity.runOnUiThread(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    @NonNull
    public static PhoneAuthCredential getCredential(@NonNull String verificationId, @NonNull String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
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
