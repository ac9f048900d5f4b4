/*
 * Fills ProfileFragment's friend list from a JSON reply, then asks the fragment to finish loading
 * and redraw its friends section. The list is always cleared first, so an error reply or a parse
 * failure leaves it empty.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Friend;

public final class FriendsResponseListener implements Response.Listener {
 public final ProfileFragment profileFragment;

   public FriendsResponseListener(ProfileFragment profileFragment) {
      this.profileFragment = profileFragment;
   }

   @Override
   public final void onResponse(Object response) {
      JSONObject response_ = (JSONObject)response;
      ProfileFragment fragment = this.profileFragment;
      if (fragment.isAdded() && fragment.getActivity() != null) {
         // Cleared before parsing, so the old friends never mix with the new ones.
         fragment.friendsList.clear();

         try {
            // Items are read only when there is no error flag and an "items" array exists;
            // otherwise loadedCount keeps whatever value it had.
            if (!response_.getBoolean("error") && response_.has("items")) {
               JSONArray friendsJSON = response_.getJSONArray("items");
               fragment.loadedCount = friendsJSON.length();
               if (fragment.loadedCount > 0) {
                  for(int i = 0; i < friendsJSON.length(); ++i) {
                     JSONObject friendJSON = (JSONObject)friendsJSON.get(i);
                     Friend friend = new Friend(friendJSON);
                   fragment.friendsList.add(friend);
                  }
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
         } finally {
            // The finally block runs after a parse failure too, so the fragment always leaves its
            // loading state and redraws from the list as it stands.
            Log.d("Friends", response_.toString());
           fragment.onLoadFinished();
           fragment.updateFriendsSection();
         }

      } else {
         Log.e("ERROR", "ProfileFragment Not Added to Activity");
      }
   }
}
