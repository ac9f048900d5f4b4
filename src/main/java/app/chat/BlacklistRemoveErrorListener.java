/*
 * When the blacklist removal request fails, shows the Volley error message in a long toast and
 * leaves the row in the list.
 */
package app.chat;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class BlacklistRemoveErrorListener implements Response.ErrorListener {
   public final BlacklistRemoveClickListener removeClick;

   public BlacklistRemoveErrorListener(BlacklistRemoveClickListener removeClick) {
      this.removeClick = removeClick;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      BlacklistAdapter adapter = this.removeClick.adapter;
      Toast.makeText(adapter.activity.getApplicationContext(), error.getMessage(), 1).show();
   }
}
