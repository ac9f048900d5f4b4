/*
 * Handles a username reply according to its "error" flag. When the flag is false, the username
 * error is cleared and usernameState is set to 1. When it is true, the typed name is replaced by a
 * suffixed one, and usernameState is still set to 1. A reply without a readable flag changes
 * nothing.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.RegisterActivity;

public final class RegisterResponseListener implements Response.Listener {

    public final RegisterEmailWatcher watcher;

    public RegisterResponseListener(RegisterEmailWatcher registerEmailWatcher) {
        this.watcher = registerEmailWatcher;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        boolean error;
        try {
            error = json.getBoolean("error");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        RegisterEmailWatcher registerEmailWatcher = this.watcher;
        if (!error) {
            ((RegisterActivity) registerEmailWatcher.owner.host).usernameInput.setError(null);
            ((RegisterActivity) registerEmailWatcher.owner.host).usernameState = 1;
            return;
        }
        // suppressCheck is held true around the setText below, which changes the text the watcher
        // follows.
        registerEmailWatcher.suppressed = true;
        // The suffix is epoch milliseconds mod 1000, an unpadded value from 0 to 999. Typed " alex
        // " with a time ending in 437 becomes "alex437", and one ending in 007 becomes "alex7".
        TutorialPagerAdapter pagerAdapter = registerEmailWatcher.owner;
        // Name taken: append a suffix derived from the current time
        String username = ((RegisterActivity) pagerAdapter.host).usernameInput.getText().toString().trim() + System.currentTimeMillis() % 1000L;
        RegisterActivity activity = (RegisterActivity) pagerAdapter.host;
        activity.username = username;
        activity.usernameInput.setText(username);
        ((RegisterActivity) pagerAdapter.host).usernameInput.setError(null);
        ((RegisterActivity) pagerAdapter.host).usernameState = 1;
        registerEmailWatcher.suppressed = false;
    }
}
