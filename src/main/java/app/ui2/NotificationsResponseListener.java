/*
 * Turns the JSON answer to a notifications request into Notify items on NotificationsFragment. The
 * fragment's count is reset and its list cleared unless loadMore is set, so a reply either
 * replaces the list or appends a page. On success the server's notifyId is stored, and
 * NotificationsRequest sends it back on the next call.
 */
package app.ui2;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Notify;

public final class NotificationsResponseListener implements com.android.volley.Response.Listener {
   public final NotificationsFragment fragment;

   public NotificationsResponseListener(NotificationsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResponse(Object response) {
      JSONObject jsonResponse = (JSONObject)response;
      NotificationsFragment fragment = this.fragment;
      if (fragment.isAdded() && fragment.getActivity() != null) {
         try {
            // Reset before parsing so that an error reply or a parse failure leaves the count at
            // 0, not at the previous page's size.
            fragment.notificationCount = 0;
            // When loadMore is set, the new page is appended; otherwise the list is replaced, e.g.
            // 3 items and loadMore false leaves exactly those 3.
            if (!fragment.loadMore) {
               fragment.notifications.clear();
            }

            if (!jsonResponse.getBoolean("error")) {
               // A good reply resets the app-wide notification count to 0.
               App.getInstance().setNotificationsCount(0);
               fragment.notifyId = jsonResponse.getInt("notifyId");
               JSONArray itemsJSON = jsonResponse.getJSONArray("notifications");
               fragment.notificationCount = itemsJSON.length();
               if (fragment.notificationCount > 0) {
                  for(int i = 0; i < itemsJSON.length(); ++i) {
                     JSONObject itemJSON = (JSONObject)itemsJSON.get(i);
                     Notify item = new Notify(itemJSON);
                     fragment.notifications.add(item);
                  }
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
         } finally {
            // Runs on success, on an error flag and on a JSONException, so the fragment's loading
            // state always ends once the fragment is attached.
            fragment.onLoadFinished();
         }
      } else {
         Log.e("ERROR", "NotificationsFragment Not Added to Activity");
      }
   }
}
