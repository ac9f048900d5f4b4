/*
 * Checks the username field after every edit on FacebookLoginFragment while the device is online.
 * It copies the text into the fragment, shows the first failing rule as a field error, and for a
 * name that passes locally sends an availability check. The result goes to SignUpResponseListener,
 * and network errors are ignored.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import app.net.AppHelpers;

public final class UsernameTextWatcher implements TextWatcher {
    public final FacebookLoginFragment fragment;

    public UsernameTextWatcher(FacebookLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable edit) {
        // When offline, nothing is copied or validated, so fragment.username keeps its previous
        // value.
        if (App.getInstance().isConnected()) {
            FacebookLoginFragment fragment = this.fragment;
            fragment.username = fragment.usernameField.getText().toString();
            Boolean validUsername = true;
            new AppHelpers();
            // The rules are checked in order and only the first failure is shown. For example, ""
            // gives "required", "abc" (3 characters) gives "size", and a name of 5 or more
            // characters is then checked for allowed characters.
            if (fragment.username.length() == 0) {
                fragment.usernameField.setError(fragment.getString(R.string.username_required));
                validUsername = false;
            } else if (fragment.username.length() < 5) {
                fragment.usernameField.setError(fragment.getString(R.string.username_size));
                validUsername = false;
            } else if (!AppHelpers.isValidUsername(fragment.username)) {
                fragment.usernameField.setError(fragment.getString(R.string.username_wrong_characters));
                validUsername = false;
            }
            if (validUsername) {
                // Clearing the error removes any message left by an earlier failed edit.
                fragment.usernameField.setError(null);
                // A server check is queued for every valid edit, so typing "alice1" after "alice"
                // sends two requests.
                CheckUsernameRequest request = new CheckUsernameRequest(this, new SignUpResponseListener(this), new NoOpErrorListener());
                App.getInstance().addToRequestQueue(request);
            }
        }
    }
}
