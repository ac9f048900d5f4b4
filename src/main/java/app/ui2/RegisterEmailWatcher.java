/*
 * Checks the registration field after every edit and, when it passes, asks the server whether it
 * is available. The text is copied into the activity's username field, checked locally in three
 * steps, and any error is shown on the input. Only input that passes every check queues
 * UsernameCheckRequest, whose response listener receives this watcher. Nothing happens while
 * suppressed is set or when the app reports no connection.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import app.net.AppHelpers;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.app.App;

public final class RegisterEmailWatcher implements TextWatcher
{
    public final TutorialPagerAdapter owner;
    /**
     * When true, afterTextChanged returns at once; it starts out false.
     */
    public boolean suppressed;

    public RegisterEmailWatcher(TutorialPagerAdapter owner)
    {
        this.owner = owner;
        this.suppressed = false;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable)
    {
        if (this.suppressed)
        {
            return;
        }
        if (!App.getInstance().isConnected())
        {
            return;
        }
        TutorialPagerAdapter form = this.owner;
        // form.context is cast without a check, so this watcher only works when its host is a
        // RegisterActivity.
        RegisterActivity activity = (RegisterActivity) form.context;
        activity.username = activity.usernameInput.getText().toString();
        new AppHelpers();
        Boolean valid = Boolean.FALSE;
        String email = activity.username;
        // Checks run in order: empty, shorter than 5 characters, then AppHelpers.isValidUsername.
        // For example, "abc" fails the length step and never reaches the pattern check.
        if (email.length() == 0)
        {
            activity.usernameInput.setError(activity.getString(2131951942));
        }
        else if (email.length() < 5)
        {
            activity.usernameInput.setError(activity.getString(2131951952));
        }
        else
        {
            if (AppHelpers.isValidUsername(email))
            {
                // setError(null) clears an earlier message once the text passes.
                activity.usernameInput.setError(null);
                valid = true;
            }
            else
            {
                activity.usernameInput.setError(activity.getString(2131951953));
            }
        }
        if (valid)
        {
            UsernameCheckRequest request = new UsernameCheckRequest(this, new RegisterResponseListener(this), new UsernameErrorListener());
            App.getInstance().addToRequestQueue(request);
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
    {

    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
    {

    }
}
