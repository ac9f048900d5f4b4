// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: proof of identity
// from a sign-in provider, handed to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;

    public AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
