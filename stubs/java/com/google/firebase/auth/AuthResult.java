// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: the outcome of a
// successful sign-in. No sign-in succeeds in this build, so none is ever made.
package com.google.firebase.auth;

public interface AuthResult {
}
