/*
 * Fills ProfileFragment's gift list from a server reply. The list is cleared, each entry of the
 * items array becomes a Gift, and then the fragment is told loading finished and its gifts section
 * is refreshed.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Gift;

public final class GiftsResponseListener2 implements Response.Listener {
    public final ProfileFragment owner;

    public GiftsResponseListener2(ProfileFragment profileFragment) {
        this.owner = profileFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        ProfileFragment fragment = this.owner;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // Clearing happens before parsing, so an error reply or one without items leaves the
            // list empty rather than stale.
            fragment.giftsList.clear();
            try {
                if (!response.getBoolean("error") && response.has("items")) {
                    JSONArray items = response.getJSONArray("items");
                    // loadedCount holds the reply's item count and is set before the loop builds
                    // any Gift.
                    fragment.loadedCount = items.length();
                    if (fragment.loadedCount > 0) {
                        int i = 0;
                        while (i < items.length()) {
                            JSONObject jsonObject = (JSONObject) items.get(i);
                            Gift giftItem = new Gift(jsonObject);
                            fragment.giftsList.add(giftItem);
                            i++;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Throwable th) {
                Log.d("Gifts", response.toString());
                fragment.onLoadFinished();
                fragment.updateGiftsSection();
                throw th;
            }
            Log.d("Gifts", response.toString());
            fragment.onLoadFinished();
            fragment.updateGiftsSection();
            return;
        }
        Log.e("ERROR", "ProfileFragment Not Added to Activity");
    }
}
