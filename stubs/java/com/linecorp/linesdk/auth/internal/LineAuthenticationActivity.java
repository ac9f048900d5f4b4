// Stand-in for the LINE SDK (com.linecorp.linesdk.auth.internal), which is not served: the LINE
// login screen. LINE cannot be reached in this build, so the screen closes at once: logged in as
// the LINE user that the system property USER_PROPERTY names (a test or the start sets it), or
// cancelled when it names none.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LineAuthenticationActivity extends Activity {
    /** The system property naming the LINE user that logs in. */
    public static final String USER_PROPERTY = "beechat.line.user";
    /** The result extra that carries the user to LineLoginApi. */
    public static final String EXTRA_USER = "line_user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String user = System.getProperty(USER_PROPERTY, "");
        if (user.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_USER, user));
        }
        finish();
    }
}
