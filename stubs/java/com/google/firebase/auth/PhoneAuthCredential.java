// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: a credential made
// from a phone verification id and the SMS code sent for it.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class PhoneAuthCredential extends AuthCredential {
    private final String smsCode;
    /** The verification the code was typed for (PhoneAuthProvider.getCredential), or null. */
    final String verificationId;

    PhoneAuthCredential(@Nullable String smsCode) {
        this(null, smsCode);
    }

    PhoneAuthCredential(@Nullable String verificationId, @Nullable String smsCode) {
        super(null);
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    @Nullable
    public String getSmsCode() {
        return smsCode;
    }
}
