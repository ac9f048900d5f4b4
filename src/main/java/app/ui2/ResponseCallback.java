/*
 * Handles the server reply to a logout request for an AccountFragment, acting only while that
 * fragment is still added. A reply of either kind logs the account out, while a network error does
 * not. Both paths end by clearing loggingOut and dismissing the progress dialog.
 */
package app.ui2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class ResponseCallback implements Response.Listener, Response.ErrorListener {
    public final AccountFragment host;

    public ResponseCallback(AccountFragment accountFragment) {
        this.host = accountFragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AccountFragment accountFragment = this.host;
        if (accountFragment.isAdded()) {
            accountFragment.loggingOut = Boolean.FALSE;
            accountFragment.dismissProgress();
        }
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        AccountFragment accountFragment = this.host;
        if (accountFragment.isAdded()) {
            try {
                // optBoolean defaults to true, so a reply without an error field takes the first
                // branch.
                if (response.optBoolean("error", true)) {
                    accountFragment.logOut();
                } else {
                    accountFragment.logOut();
                }
            } catch (Exception e10) {
                e10.printStackTrace();
            } finally {
                accountFragment.loggingOut = Boolean.FALSE;
                accountFragment.dismissProgress();
            }
        }
    }
}
