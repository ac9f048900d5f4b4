/*
 * Handles the reply to a profile action. If the fragment is still attached, it clears the loading
 * state, hides the progress indicator and shows a success or failure toast based on the reply's
 * error flag. On success it also starts a refresh of the profile.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

public final class ActionResponseListener implements Response.Listener
{
    public final ProfileFragment owner;

    public ActionResponseListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj)
    {
        JSONObject json = (JSONObject) obj;
        ProfileFragment fragment = this.owner;
        // Returns without changing any state once the fragment is detached, because the toasts
        // below need its activity.
        if (!fragment.isAdded() || fragment.getActivity() == null)
        {
            return;
        }
        fragment.loading = false;
        fragment.hideProgress();
        // A reply without an "error" key counts as a failure, since optBoolean defaults to true
        // here.
        if (!json.optBoolean("error", true))
        {
            Toast.makeText(fragment.getActivity(), fragment.getString(2131952425), 0).show();
            fragment.refreshLayout.setRefreshing(true);
            fragment.onRefresh();
        }
        else
        {
            Toast.makeText(fragment.getActivity(), fragment.getString(2131952426), 0).show();
        }
    }
}
