/*
 * Handles the success reply to a guests clear request for GiftFragment. When the reply's error
 * flag is false, it empties the list, sets the app-wide guests count to zero and resets itemId to
 * 0.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class GuestsClearListener implements Response.Listener<JSONObject> {
    public final GiftFragment fragment;

    public GuestsClearListener(GiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // Skips all work when the fragment is detached, because its views and activity are gone.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            try {
                if (!response.getBoolean("error")) {
                    fragment.items.clear();
                    App.getInstance().setGuestsCount(0);
                    fragment.itemId = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                fragment.dismissProgress();
                fragment.onLoadFinished();
                Log.d("Clear.response", response.toString());
            }
        } else {
            Log.e("ERROR", "GuestsFragment Not Added to Activity");
        }
    }
}
