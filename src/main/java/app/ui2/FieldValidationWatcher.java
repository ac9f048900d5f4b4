/*
 * TextWatcher that validates RegisterActivity's registration fields as the user types, reaching
 * the activity through the context held by a TutorialPagerAdapter. Mode 0 checks the full name and
 * every other mode checks the password. Each mode first copies the field's text into the
 * activity's matching string field, so the activity always holds the latest value. Only
 * afterTextChanged does any work; the other two callbacks are empty for every mode.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterActivity;

import app.net.AppHelpers;

public final class FieldValidationWatcher implements TextWatcher {
    public final int mode;
    public final TutorialPagerAdapter form;

    public FieldValidationWatcher(TutorialPagerAdapter form, int mode) {
        this.mode = mode;
        this.form = form;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0: {
                // The cast assumes the adapter was built with a RegisterActivity context; any
                // other context throws ClassCastException.
                RegisterActivity activity = (RegisterActivity) this.form.context;
                activity.fullname = activity.fullnameEditText.getText().toString();

                // An empty name gets the fill-field error, a single character gets the length
                // error, and two or more characters clear the error.
                if (activity.fullname.length() == 0) {
                    activity.fullnameEditText.setError(activity.getString(R.string.please_fill_field_text));
                } else if (activity.fullname.length() < 2) {
                    activity.fullnameEditText.setError(activity.getString(R.string.input_text_error));
                } else {
                    activity.fullnameEditText.setError(null);
                }
                break;
            }
            default: {
                RegisterActivity activity = (RegisterActivity) this.form.context;
                activity.password = activity.passwordInput.getText().toString();
                AppHelpers appHelpers = new AppHelpers();

                // Rules are checked in order (empty, then fewer than six characters such as
                // "abcde", then isValidLowerUsername), so only the first failing rule's message is
                // shown.
                if (activity.password.length() == 0) {
                    activity.passwordInput.setError(activity.getString(R.string.please_fill_field_text));
                } else if (activity.password.length() < 6) {
                    activity.passwordInput.setError(activity.getString(R.string.input_text_error2));
                } else if (!appHelpers.isValidLowerUsername(activity.password)) {
                    activity.passwordInput.setError(activity.getString(R.string.input_username_error));
                } else {
                    activity.passwordInput.setError(null);
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        switch (mode) {
            case 0: {
                break;
            }
            default: {

            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        switch (mode) {
            case 0: {
                break;
            }
            default: {

            }
        }
    }
}
