/*
 * Turns one page of the friends list from the server into Profile objects for a photo grid
 * fragment. The fragment's itemId works as a paging cursor: 0 marks the first request, and each
 * reply's itemId replaces it for the next request. lastPageCount records how many entries the page
 * held. onPhotosLoaded() always runs at the end, so the grid is told the load finished even on an
 * error reply or bad JSON.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Friend;
import th.tortanix.beechat.model.Profile;

public final class FriendsLoadListener implements Response.Listener {
    public final PhotoGridFragment fragment;

    public FriendsLoadListener(PhotoGridFragment photoGridFragment) {
        this.fragment = photoGridFragment;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        PhotoGridFragment photoGridFragment = this.fragment;
        if (photoGridFragment.isAdded() && photoGridFragment.getActivity() != null) {
            // When loading is false, the old items are dropped and this page replaces them. When
            // it is true, the page is appended after the existing items.
            if (!photoGridFragment.loading) {
                photoGridFragment.items.clear();
            }
            try {
                // Reset before parsing so that an error reply, a reply without items or a parse
                // failure all report a page size of 0.
                photoGridFragment.lastPageCount = 0;
                if (!jSONObject.getBoolean("error")) {
                    // First page: the new friends counter is reset
                    if (photoGridFragment.itemId == 0) {
                        App.getInstance().setNewFriendsCount(0);
                    }
                    photoGridFragment.itemId = jSONObject.getInt("itemId");
                    if (jSONObject.has("items")) {
                        JSONArray jSONArray = jSONObject.getJSONArray("items");
                        photoGridFragment.lastPageCount = jSONArray.length();
                        if (photoGridFragment.lastPageCount > 0) {
                            int i2 = 0;
                            while (i2 < jSONArray.length()) {
                                JSONObject jSONObject2 = (JSONObject) jSONArray.get(i2);
                                Friend friend = new Friend(jSONObject2);
                                Profile profile = new Profile();
                                profile.setId(friend.getFriendUserId());
                                profile.setFullname(friend.getFriendUserFullname());
                                profile.setUsername(friend.getFriendUserUsername());
                                profile.setLowPhotoUrl(friend.getFriendUserPhotoUrl());
                                profile.setNormalPhotoUrl(friend.getFriendUserPhotoUrl());
                                profile.setProMode(friend.getFriendUserPro());
                                // Sex is read straight from the raw JSON and defaults to 3 when
                                // the key is missing. Both photo sizes use the same friend photo
                                // URL, and distance is always set to 0.
                                profile.setSex(jSONObject2.optInt("friendUserSex", 3));
                                profile.setVerify(friend.getFriendUserVerify());
                                profile.setOnline(friend.isOnline());
                                profile.setDistance(0.0d);
                                photoGridFragment.items.add(profile);
                                i2++;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                photoGridFragment.onPhotosLoaded();
            }
        } else {
            Log.e("ERROR", "Friends Fragment Not Added to Activity");
        }
    }
}
