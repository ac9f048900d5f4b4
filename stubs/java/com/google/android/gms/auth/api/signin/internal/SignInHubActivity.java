// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin, play-services-auth), which
// is not served: the Google sign-in screen. Google cannot be reached in this build, so the screen
// closes at once: with the Google account that the system property ACCOUNT_PROPERTY names (a test
// or the start sets it), or cancelled when it names none.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    /** The system property naming the Google account (its e-mail) that signs in. */
    public static final String ACCOUNT_PROPERTY = "beechat.google.account";
    /** The result extra that carries the account's e-mail to GoogleSignIn. */
    public static final String EXTRA_ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty(ACCOUNT_PROPERTY, "");
        if (account.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account));
        }
        finish();
    }
}
