/*
 * Handles a logout reply for AccountFragment. On success it clears and reloads the app's stored
 * data and restarts at AppActivity. It then always resets the loggingOut flag and dismisses
 * progress. If the fragment is not added, nothing runs at all, so the flag and dialog keep their
 * current state.
 */
package app.ui2;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.AppActivity;
import th.tortanix.beechat.app.App;

public final class LogoutResponseListener implements Response.Listener<JSONObject> {
    public final AccountFragment fragment;

    @Override // com.android.volley.Response.Listener
    public final void onResponse(JSONObject response) {
        JSONObject json = response;
        AccountFragment accountFragment = this.fragment;
        if (accountFragment.isAdded()) {
            try {
                if (!json.getBoolean("error")) {
                    App.getInstance().removeData();
                    // readData runs right after removeData and before AppActivity is started, so
                    // the new screen sees whatever App holds after the removal.
                    App.getInstance().readData();
                    Intent intent = new Intent(accountFragment.getActivity(), AppActivity.class);
                    intent.setFlags(268468224);
                    accountFragment.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                accountFragment.loggingOut = Boolean.FALSE;
                accountFragment.dismissProgress();
            }
        }
    }

    public LogoutResponseListener(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }
}
