/*
 * Builds the POST body for the username-availability check started from the registration screen.
 * It sends only the username typed there, with no account credentials. RegisterResponseListener
 * and UsernameErrorListener handle the outcome.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.RegisterActivity;

/**
 * POST app.checkUsername: checks whether the entered username is available.
 */
public final class UsernameCheckRequest extends JsonApiRequest
{
    public final RegisterEmailWatcher checker;

    public UsernameCheckRequest(RegisterEmailWatcher checker, RegisterResponseListener listener, UsernameErrorListener errorListener) {
        super(Method.POST, "https://api.example/api/v2/method/app.checkUsername.inc.php", null, listener, errorListener);
        this.checker = checker;
    }

    @Override
    public final Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<String, String>();
        // The watcher's owner context must be a RegisterActivity, or the cast throws a
        // ClassCastException.
        final RegisterActivity activity = (RegisterActivity) checker.owner.context;
        // The field is read and trimmed when the request runs, so spaces around the name never
        // reach the server.
        params.put("username", activity.usernameInput.getText().toString().trim());
        return params;
    }
}
