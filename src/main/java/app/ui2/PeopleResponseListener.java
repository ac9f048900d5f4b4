/*
 * Parses a page of nearby profiles into NearbyFragment's items, clearing the list first unless the
 * fragment is loading more, and always ends by calling finishLoading. It also inserts null entries
 * between the profiles, so the adapter must handle null positions.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Profile;

public final class PeopleResponseListener implements Response.Listener<JSONObject> {

    public final NearbyFragment fragment;

    public PeopleResponseListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "PeopleNearbyFragment Not Added to Activity");
            return;
        }
        if (!fragment.loading)
            fragment.items.clear();
        try {
            JSONArray profileArray;
            // lastBatchSize is reset to zero first, so an error reply or a missing items array
            // reports an empty batch.
            fragment.lastBatchSize = 0;
            if (!response.getBoolean("error")) {
                Profile profile;
                // The reply's itemId is stored in the fragment before the profiles are read.
                fragment.itemId = response.getInt("itemId");
                if (response.has("items")) {
                    profileArray = response.getJSONArray("items");
                    fragment.lastBatchSize = profileArray.length();
                    if (fragment.lastBatchSize > 0) {
                        for (int i = 0; i < profileArray.length(); ++i) {
                            JSONObject profileObject;
                            profileObject = (JSONObject) profileArray.get(i);
                            profile = new Profile(profileObject);
                            fragment.items.add(profile);
                            // every 23rd slot gets a null placeholder entry
                            if (fragment.items.size() % 23 == 0) {
                                // The check uses the size of the whole list, including earlier
                                // pages and earlier nulls. After the 23rd profile the size is 23
                                // and the null makes it 24. The next null is added when the size
                                // reaches 46, after 22 more profiles.
                                fragment.items.add(null);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed entry stops parsing, but the profiles added before it stay in the list.
            e.printStackTrace();
        } finally {
            fragment.finishLoading();
            // The reply is logged in the finally block, so it is logged even after a parse error.
            Log.d("Success", response.toString());
        }
    }

}
