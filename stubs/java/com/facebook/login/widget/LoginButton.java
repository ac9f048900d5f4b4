// Stand-in for the Facebook SDK (com.facebook.login.widget), which is not served: the "Log in with
// Facebook" button. A tap goes to LoginManager, which reports that the login is unavailable.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions = Arrays.asList();
    /** Name of the app event logged for a tap. */
    public String analyticsButtonTappedEventName = "facebook_login_button_tap";
    /** The button's own tap handling, which starts the login. */
    public View.OnClickListener internalOnClickListener;
    /** A tap handler set from outside, called only when there is no internal one. */
    public View.OnClickListener externalOnClickListener;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        internalOnClickListener = v -> LoginManager.getInstance().logInWithReadPermissions(null, permissions);
        setOnClickListener(internalOnClickListener);
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }
}
