// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin, play-services-auth), which
// is not served: the Google sign-in screen. Google cannot be reached in this build, so the screen
// closes at once, cancelled.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
