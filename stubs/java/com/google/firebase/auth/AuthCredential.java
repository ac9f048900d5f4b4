// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: proof of identity
// from a sign-in provider, handed to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {
    /** The provider's ID token; it names the user here. */
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
