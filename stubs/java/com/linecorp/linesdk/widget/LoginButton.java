// Stand-in for the LINE SDK (com.linecorp.linesdk.widget), which is not served: the "Log in with
// LINE" button. LINE cannot be reached in this build, so it starts no login.
package com.linecorp.linesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class LoginButton extends TextView {
    /** The button's own login action, private as in the SDK; here it only reports that LINE is missing. */
    private final OnClickListener internalListener =
            view -> Log.w("LoginButton", "LINE login is not available in this build");

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(internalListener);
    }
}
