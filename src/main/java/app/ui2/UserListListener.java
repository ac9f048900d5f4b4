/*
 * One class plays three roles for MatchesFragment, picked by type: refresh listener, Volley error
 * listener and Volley success listener. onRefresh ignores type and always calls loadFeed. A type 4
 * response rebuilds the shared items list from the reply, syncs ready with App and shows countText
 * only when the list is empty. Any other response type clears paused, sets ready to false in the
 * fragment and App, and shows a toast. Errors clear paused and show a message, except type 5,
 * which only stops the spinner.
 */
package app.ui2;

import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class UserListListener implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener, Response.Listener {

    /**
     * Picks the branch in onResponse and onErrorResponse; onRefresh does not use it.
     */
    public final int type;
    public final MatchesFragment mFragment;

    public UserListListener(MatchesFragment matchesFragment, int m) {
        this.type = m;
        this.mFragment = matchesFragment;
    }

    @Override
    public void onRefresh() {
        this.mFragment.loadFeed();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        switch (type) {
            case 1:
                MatchesFragment matchesFragment = this.mFragment;
                // UserLoadRunnable sets paused before it queues its request. Clearing it here lets
                // the next run send a new one.
                matchesFragment.paused = false;
                // getString needs an attached fragment, so a detached fragment passes null to
                // showToast instead.
                matchesFragment.showToast(matchesFragment.isAdded() ? matchesFragment.getString(2131951938) : null);
                return;
            case 2:
                MatchesFragment matchesFragment2 = this.mFragment;
                matchesFragment2.paused = false;
                matchesFragment2.showToast(matchesFragment2.isAdded() ? matchesFragment2.getString(2131951938) : null);
                return;
            case 3:
                MatchesFragment matchesFragment3 = this.mFragment;
                matchesFragment3.paused = false;
                matchesFragment3.showToast(matchesFragment3.isAdded() ? matchesFragment3.getString(2131951938) : null);
                return;
            case 5:
                MatchesFragment matchesFragment4 = this.mFragment;
                if (matchesFragment4.isAdded()) {
                    // Type 5 errors leave paused untouched and only stop the spinner, guarded by
                    // isAdded.
                    matchesFragment4.refreshLayout.setRefreshing(false);
                }
                return;
            default:
                MatchesFragment matchesFragment5 = this.mFragment;
                matchesFragment5.paused = false;
                matchesFragment5.showToast(matchesFragment5.isAdded() ? matchesFragment5.getString(2131951938) : null);
                return;
        }
    }

    @Override
    public void onResponse(Object obj) {
        int i = type;
        int i2 = 0;
        // i3 starts at 8 (View.GONE) and is switched to 0 (View.VISIBLE) only for an empty list.
        // i2 is always 0 by the time it is read.
        int i3 = 8;
        JSONObject jSONObject = (JSONObject) obj;
        switch (i) {
            case 4:
                MatchesFragment matchesFragment = this.mFragment;
                if (matchesFragment.isAdded()) {
                    matchesFragment.refreshLayout.setRefreshing(false);
                    // optBoolean defaults to true here, so a reply without an "error" key counts
                    // as a failure and leaves the list untouched.
                    if (!jSONObject.optBoolean("error", true)) {
                        matchesFragment.ready = jSONObject.optBoolean("joined", false);
                        App.getInstance().setReadyCall(matchesFragment.ready);
                        matchesFragment.updateLabels();
                        ArrayList arrayList = matchesFragment.items;
                        // The list is cleared before parsing, so a reply whose items array is
                        // missing or empty also empties the list. Example: three valid objects
                        // leave items with 3 entries and countText hidden.
                        arrayList.clear();
                        JSONArray optJSONArray = jSONObject.optJSONArray("items");
                        if (optJSONArray != null) {
                            int i4 = 0;
                            while (i4 < optJSONArray.length()) {
                                JSONObject optJSONObject = optJSONArray.optJSONObject(i4);
                                // Entries that are not objects are skipped, and missing keys take
                                // the defaults given, such as 0 for id.
                                if (optJSONObject != null) {
                                    ProfileData profileData = new ProfileData();
                                    profileData.profileId = optJSONObject.optLong("id");
                                    optJSONObject.optString("username", "");
                                    profileData.fullname = optJSONObject.optString("fullname", "");
                                    profileData.photoUrl = optJSONObject.optString("photoUrl", "");
                                    profileData.state = optJSONObject.optInt("age", 0);
                                    optJSONObject.optInt("verify", i2);
                                    profileData.latitude = optJSONObject.optDouble("lat", 0.0d);
                                    profileData.longitude = optJSONObject.optDouble("lng", 0.0d);
                                    profileData.lastSeen = optJSONObject.optLong("lastAuthorizeAt", 0L);
                                    profileData.verified = optJSONObject.optBoolean("inCall", false);
                                    arrayList.add(profileData);
                                }
                                i4++;
                                i2 = 0;
                            }
                        }
                        // Refreshes the adapter once, after the whole list is rebuilt, instead of
                        // once per entry.
                        matchesFragment.adapter.notifyDataSetChanged();
                        TextView textView = matchesFragment.countText;
                        if (arrayList.isEmpty()) {
                            i3 = 0;
                        }
                        textView.setVisibility(i3);
                        return;
                    }
                    return;
                }
                return;
            default:
                MatchesFragment matchesFragment2 = this.mFragment;
                // Cleared before the isAdded check, so paused is reset even when the fragment is
                // detached.
                matchesFragment2.paused = false;
                if (matchesFragment2.isAdded()) {
                    // ready is reset in both the fragment and App before updateLabels, so the
                    // labels show the new value.
                    matchesFragment2.ready = false;
                    App.getInstance().setReadyCall(false);
                    matchesFragment2.updateLabels();
                    matchesFragment2.showToast(matchesFragment2.getString(2131952746));
                }
                return;
        }
    }
}
