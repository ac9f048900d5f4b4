/*
 * Handles a reply for UsernameTextWatcher: an error flag of true puts the error_username_used
 * message on the username field of the watcher's fragment. A false flag changes nothing, and a
 * missing key is only printed.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.R.string;

public final class SignUpResponseListener implements Response.Listener {
    public final UsernameTextWatcher presenter;
    @Override public final void onResponse(Object object) {
        JSONObject jSONObject0 = (JSONObject)object;
        try {
            if(jSONObject0.getBoolean("error") && this.presenter.fragment.isAdded()) {
                this.presenter.fragment.usernameLayout.setError(this.presenter.fragment.getString(string.error_username_used));
            }
        }
        catch(JSONException jSONException0) {
            jSONException0.printStackTrace();
        }
    }

    public SignUpResponseListener(UsernameTextWatcher usernameTextWatcher0) {
        this.presenter = usernameTextWatcher0;
    }
}
