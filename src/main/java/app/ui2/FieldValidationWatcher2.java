/*
 * Checks one input field of the login fragment after each edit, chosen by type: 0 checks the name,
 * 1 the username and any other value the email. Each check first copies the field text into the
 * fragment's matching String field. It then sets an error message on the input, or clears it with
 * null. The before-change and on-change callbacks do nothing for any type.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import app.net.AppHelpers;

public final class FieldValidationWatcher2 implements TextWatcher {
    public final FacebookLoginFragment fragment;
    public final int type;

    public FieldValidationWatcher2(FacebookLoginFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        switch (type) {
            default: {
                break;
            }
            case 2: {
                break;
            }
            case 1: {
                break;
            }
            case 0: {
                break;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        switch (type) {
            default: {
                break;
            }
            case 2: {
                break;
            }
            case 1: {
                break;
            }
            case 0: {
                break;
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.type) {
            case 0: {
                this.fragment.nameText = this.fragment.nameInput.getText().toString();
                // Empty text gets one message and text of length 1 gets another. For example, "A"
                // fails and "Al" passes.
                if (this.fragment.nameText.length() == 0) {
                    this.fragment.nameInput.setError(this.fragment.getString(2131951942));
                    return;
                }
                if (this.fragment.nameText.length() < 2) {
                    this.fragment.nameInput.setError(this.fragment.getString(2131951950));
                    return;
                }
                this.fragment.nameInput.setError(null);
                return;
            }
            case 1: {
                this.fragment.usernameText = this.fragment.usernameInput.getText().toString();
                AppHelpers appHelpers = new AppHelpers();
                // Checks run in order and stop at the first failure: empty, shorter than 6, then
                // the lower-case username pattern. For example, "abcde" fails on length before the
                // pattern is tried.
                if (this.fragment.usernameText.length() == 0) {
                    this.fragment.usernameInput.setError(this.fragment.getString(2131951942));
                    return;
                }
                if (this.fragment.usernameText.length() < 6) {
                    this.fragment.usernameInput.setError(this.fragment.getString(2131951951));
                    return;
                }
                if (!AppHelpers.isValidLowerUsername(this.fragment.usernameText)) {
                    this.fragment.usernameInput.setError(this.fragment.getString(2131951953));
                    return;
                }
                this.fragment.usernameInput.setError(null);
                return;
            }
        }
        // Reached for type 2 and any other type except 0 and 1, because those cases return before
        // this point.
        this.fragment.emailText = this.fragment.emailInput.getText().toString();
        AppHelpers appHelpers = new AppHelpers();
        if (this.fragment.emailText.length() == 0) {
            this.fragment.emailInput.setError(this.fragment.getString(2131951942));
            return;
        }
        // Non-empty text that fails isValidEmail gets the same message as an invalid username.
        if (!AppHelpers.isValidEmail(this.fragment.emailText)) {
            this.fragment.emailInput.setError(this.fragment.getString(2131951953));
        } else {
            this.fragment.emailInput.setError(null);
        }
    }
}
