/*
 * Handles two steps of Google sign-in for the AuthEmail activity. onActivityResult takes the
 * result intent, extracts the GoogleSignInAccount from it and passes the account to
 * firebaseAuthWithGoogle. onComplete handles a finished task: on success it reads firebaseAuth's
 * current user and hands it to LineLoginHelper.execute through a TaskDispatcher in mode 9.
 * Failures end in a short toast rather than a thrown exception.
 */
package app.ui2;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.analytics.LineLoginHelper;
import app.dispatch.TaskDispatcher;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

import th.tortanix.beechat.AuthEmail;

public final class AuthCallback implements ActivityResultCallback, OnCompleteListener {//Implements ActivityResultCallback and OnCompleteListener interfaces
    public final AuthEmail activity;

    public AuthCallback(AuthEmail authEmail) {//Constructor of the class
        this.activity = authEmail;
    }

    @Override
    public void onActivityResult(Object t) {
        ActivityResult result = (ActivityResult) t;
        int defaultState = AuthEmail.DEFAULT_STATE;
        AuthEmail authActivity = this.activity;
        Intent data = result.getData();
        // A null data intent is treated as cancellation, and Google sign-in is not read at all.
        if (data == null) {
            Toast.makeText(authActivity, "Cancelled.", Toast.LENGTH_SHORT).show();
        } else {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed. A null account is also
                // treated as a failure and returns before firebaseAuthWithGoogle is called.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account == null) {
                    Toast.makeText(authActivity, "Google Sign-In failed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                authActivity.firebaseAuthWithGoogle(account);
            } catch (ApiException ex) {
                Log.e("AuthEmail", "Google sign-in failed", ex);
                Toast.makeText(authActivity, "Google sign-in failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        int defaultState = AuthEmail.DEFAULT_STATE;
        AuthEmail authActivity = this.activity;
        if (task.isSuccessful()) {
            // Sign in success
            FirebaseUser user = authActivity.firebaseAuth.getCurrentUser();
            // A successful task with no current user does nothing: no toast and no follow-up.
            if (user != null) {
                LineLoginHelper.loadAccountStatus(new TaskDispatcher(9, authActivity, user));

            }
        } else {
            // If sign in fails, display a message to the user.
            Toast.makeText(authActivity, "Authentication failed.", Toast.LENGTH_SHORT).show();
        }
    }
}
