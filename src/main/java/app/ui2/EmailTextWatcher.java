/*
 * Validates the registration email after every edit and, when it looks valid, queues a
 * CheckEmailRequest. Only afterTextChanged does any work. It copies the field into
 * RegisterActivity.email, which CheckEmailRequest later reads back through this watcher's holder.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import app.net.AppHelpers;
import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.app.App;

public final class EmailTextWatcher implements TextWatcher {

    public final TutorialPagerAdapter holder;

    public EmailTextWatcher(TutorialPagerAdapter holder) {
        this.holder = holder;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Offline, the edit is ignored entirely: email is not copied and no error is set or
        // cleared.
        if (!App.getInstance().isConnected()) {
            return;
        }

        // holder.context must be a RegisterActivity, otherwise the cast throws ClassCastException.
        RegisterActivity activity = (RegisterActivity) this.holder.context;

        activity.email = activity.emailInput.getText().toString();

        AppHelpers helpers = new AppHelpers();
        Boolean valid;

        // Empty input and a malformed address each set their own error and stop there; only a
        // passing address clears the error.
        if (activity.email.length() == 0) {
            activity.emailInput.setError(activity.getString(R.string.field_empty));
            valid = false;
        } else if (!AppHelpers.isValidEmail(activity.email)) {
            activity.emailInput.setError(activity.getString(R.string.invalid_email));
            valid = false;
        } else {
            activity.emailInput.setError(null);
            valid = true;
        }

        if (valid) {
            // One request is queued for every edit that leaves a valid address, so each key typed
            // after that point sends another check.
            CheckEmailRequest request = new CheckEmailRequest(
                    this,
                    new RegisterVerifyListener(this),
                    new EmailErrorListener()
            );

            App.getInstance().addToRequestQueue(request);
        }
    }
}
