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
      // The item is removed from the list unless the response sets the error flag.
      boolean error = false;
      try {
         // A reply without the error key only prints the JSONException, and the finally block
         // still removes the row.
         error = result.getBoolean("error");
      } catch (JSONException e) {
         e.printStackTrace();
      } finally {
         if (!error) {
            BlacklistAdapter adapter = this.removeClick.adapter;
            adapter.fragment.removeItem(position);
            this.removeClick.adapter.notifyDataSetChanged();
         }
      }
   }
}
