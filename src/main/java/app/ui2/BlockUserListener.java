/*
 * Handles the reply to a block-user call from a profile screen. On success it marks the profile
 * blocked, shows a success toast and returns to the main activity.
 */
package app.ui2;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.MainActivity;
import th.tortanix.beechat.R;

public final class BlockUserListener implements Response.Listener {

    public final ProfileFragment f;

    public BlockUserListener(ProfileFragment f) {
        this.f = f;
    }

    @Override
    public void onResponse(final Object r) {
        final JSONObject response = (JSONObject) r;

        // A reply for a detached fragment is only logged; loading and progress are left as they
        // are.
        if (!f.isAdded() || f.getActivity() == null) {
            Log.e("ERROR", "ProfileFragment Not Added to Activity" );
            return;
        }

        try {
            if (!response.getBoolean("error")) {
                f.profile.setBlocked(true);
                Toast.makeText(f.getActivity(), f.getString(R.string.success), Toast.LENGTH_SHORT).show();
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing main activity forward and closes the
                // activities above it, so the blocked profile leaves the back stack.
                f.startActivity(new Intent(f.getActivity(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        } finally {
            // Reset after every reply that gets past the attach check, including error replies and
            // malformed JSON.
            f.loading = false;
            f.hideProgress();
        }
    }

}
