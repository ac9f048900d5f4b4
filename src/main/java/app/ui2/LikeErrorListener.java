/*
 * Error listener for like requests that only logs the failure together with the Volley error.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.VolleyError;

public final class LikeErrorListener implements com.android.volley.Response.ErrorListener {
   @Override
   public final void onErrorResponse(VolleyError error) {
      Log.e("Hotgame", "like failed", error);
   }
}
