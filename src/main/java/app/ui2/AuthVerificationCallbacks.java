/*
 * Handles phone-number verification events for AuthVerifyActivity. onCodeSent stores the
 * verification id on the activity, and onVerificationCompleted later combines that id with the SMS
 * code to sign in through the activity's auth instance, so it relies on onCodeSent having run
 * first. Failures only show a long toast with the exception message.
 */
package app.ui2;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import th.tortanix.beechat.AuthVerifyActivity;

public final class AuthVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {

    @NonNull
    public final AuthVerifyActivity activity;

	public AuthVerificationCallbacks(@NonNull AuthVerifyActivity activity) {
		this.activity = activity;
    }

    @Override
    public final void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
        final String code = credential.getSmsCode();
		// A credential without an SMS code is ignored, so no sign-in starts from it and the code
		// field stays unchanged.
		if (code != null) {
            activity.codeInput.setText(code);
            PhoneAuthCredential phoneCredential = PhoneAuthProvider.getCredential(activity.verificationId, code);
            activity.auth.signInWithCredential(phoneCredential).addOnCompleteListener(new ConnectHandler(activity, 0));
        }
    }

    @Override
    public final void onVerificationFailed(@NonNull FirebaseException e) {
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onCodeSent(@NonNull String id, @NonNull PhoneAuthProvider.ForceResendingToken token) {
        super.onCodeSent(id, token);
        activity.verificationId = id;
    }
}
