/*
 * Handles the reply to unblocking the profile shown in ProfileFragment. When the fragment is
 * attached and error is false, it marks the profile as not blocked and shows a message. For an
 * attached fragment, the loading flag and progress dialog are always reset.
 */
package app.ui2;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnblockListener implements Response.Listener {
    public final ProfileFragment fragment;

    public UnblockListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            try {
                // A reply with error true, or without an "error" key, leaves the profile's blocked
                // state as it was.
                if (!response.getBoolean("error")) {
                    fragment.profile.setBlocked(Boolean.FALSE);
                    Toast.makeText(fragment.getActivity(), fragment.getString(2131952507), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                fragment.loading = Boolean.FALSE;
                fragment.hideProgress();
            }
        } else {
            // A detached fragment only gets this log line, and its loading flag is not reset.
            Log.e("ERROR", "ProfileFragment Not Added to Activity");
        }
    }
}
