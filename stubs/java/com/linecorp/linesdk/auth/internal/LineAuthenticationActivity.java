// Stand-in for the LINE SDK (com.linecorp.linesdk.auth.internal), which is not served: the LINE
// login screen. LINE cannot be reached in this build, so the screen closes at once, cancelled.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.os.Bundle;

public class LineAuthenticationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
