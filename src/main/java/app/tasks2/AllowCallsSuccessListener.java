/*
 * Applies the server's reply to a change of SettingsFragment2's allow-calls list. When the reply
 * has no error flag, App keeps the value that was sent; otherwise the list goes back to the value
 * App holds. The fragment's loading state is cleared on every path.
 */
package app.tasks2;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.SettingsFragment2;
import th.tortanix.beechat.app.App;

public final class AllowCallsSuccessListener implements Response.Listener<JSONObject> {
    public final SettingsFragment2 fragment;
    public final int allowCalls;

    public AllowCallsSuccessListener(SettingsFragment2 fragment, int allowCalls) {
        this.fragment = fragment;
        this.allowCalls = allowCalls;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            if (!response.getBoolean("error")) {
                App.getInstance().setAllowCalls(this.allowCalls);
                App.getInstance().saveData();
            } else {
                this.fragment.allowCallsList.setValue(Integer.toString(App.getInstance().getAllowCalls()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            this.fragment.loading = false;
            this.fragment.dismissProgress();
        }
    }
}
