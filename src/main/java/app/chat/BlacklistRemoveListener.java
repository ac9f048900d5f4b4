/*
 * Handles the reply to the blacklist removal request by dropping the row at the position recorded
 * when the remove button was tapped, then refreshing the adapter.
 */
package app.chat;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class BlacklistRemoveListener implements Response.Listener {
   public final BlacklistRemoveClickListener removeClick;
   public final int position;

   public BlacklistRemoveListener(BlacklistRemoveClickListener removeClick, int position) {
      this.removeClick = removeClick;
      this.position = position;
   }

   @Override
   public final void onResponse(Object response) {
      JSONObject result = (JSONObject)response;
      int position = this.position;
      // The item is removed from the list whatever the response says.
      try {
         // The error flag is read but its value is not used. A reply without that key only prints
         // the JSONException, and the finally block still removes the row.
         result.getBoolean("error");
      } catch (JSONException e) {
         e.printStackTrace();
      } finally {
         BlacklistAdapter adapter = this.removeClick.adapter;
         adapter.fragment.removeItem(position);
         this.removeClick.adapter.notifyDataSetChanged();
      }
   }
}
