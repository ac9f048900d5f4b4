/*
 * Fills ReferralsFragment's items with Profile entries from a JSON reply. The loading flag decides
 * whether the page is appended or replaces the list. The server's itemId is stored as the
 * fragment's cursor, and onLoadFinished always runs while the fragment is attached.
 */
package app.ui2;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Profile;

public final class ReferralsResponseListener implements com.android.volley.Response.Listener {
   public final ReferralsFragment referralsFragment;

   public ReferralsResponseListener(ReferralsFragment referralsFragment) {
      this.referralsFragment = referralsFragment;
   }

   @Override
   public final void onResponse(Object response) {
      JSONObject jsonResponse = (JSONObject)response;
      ReferralsFragment fragment = this.referralsFragment;
      if (fragment.isAdded() && fragment.getActivity() != null) {
         // The list is cleared only when loading is false, so a page loaded while loading is set
         // is appended instead.
         if (!fragment.loading) {
            fragment.items.clear();
         }

         try {
            // Reset so that an error reply or a missing "items" array reports 0 new items.
            fragment.itemCount = 0;
            if (!jsonResponse.getBoolean("error")) {
               // Read before the "items" check, so a reply without itemId throws here and skips
               // the items.
               fragment.itemId = jsonResponse.getInt("itemId");
               if (jsonResponse.has("items")) {
                  JSONArray jsonArray = jsonResponse.getJSONArray("items");
                  fragment.itemCount = jsonArray.length();
                  if (fragment.itemCount > 0) {
                     for(int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject itemJSON = (JSONObject)jsonArray.get(i);
                        Profile item = new Profile(itemJSON);
                        fragment.items.add(item);
                     }
                  }
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
         } finally {
            Log.d("Referrals", jsonResponse.toString());
            // Runs on parse failure as well, so the fragment's loading state always ends.
            fragment.onLoadFinished();
         }
      } else {
         Log.e("ERROR", "Referrals Fragment Not Added to Activity");
      }
   }
}
