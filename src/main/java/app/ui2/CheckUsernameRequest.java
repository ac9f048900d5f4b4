/*
 * Asks the server whether a username is available, posting only the username. The result goes to a
 * SignUpResponseListener, and failures are ignored.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;

public final class CheckUsernameRequest extends JsonApiRequest {
    public final UsernameTextWatcher watcher;

    public CheckUsernameRequest(UsernameTextWatcher watcher, SignUpResponseListener responseListener, NoOpErrorListener errorListener) {
        super(Request.Method.POST, "https://api.chat-app.example/api/v2/method/app.checkUsername.inc.php", null, responseListener, errorListener);
        this.watcher = watcher;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The name is read through the watcher's fragment when Volley builds the body, so it
        // reflects the field value at send time.
        params.put("username", watcher.fragment.username);
        return params;
    }
}
