// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: a credential made
// from a phone verification id and the SMS code sent for it.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class PhoneAuthCredential extends AuthCredential {
    private final String smsCode;

    PhoneAuthCredential(@Nullable String smsCode) {
        super(null);
        this.smsCode = smsCode;
    }

    @Nullable
    public String getSmsCode() {
        return smsCode;
    }
}
