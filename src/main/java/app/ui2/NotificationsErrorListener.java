/*
 * Error listener for NotificationsRequest that ends the fragment's loading state only while the
 * fragment is attached.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.VolleyError;

public final class NotificationsErrorListener implements com.android.volley.Response.ErrorListener {
   public final NotificationsFragment fragment;

   public NotificationsErrorListener(NotificationsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      NotificationsFragment fragment = this.fragment;
      if (fragment.isAdded() && fragment.getActivity() != null) {
         // Unlike the success path, the list and the counts are left untouched here.
         fragment.onLoadFinished();
      } else {
         Log.e("ERROR", "NotificationsFragment Not Added to Activity");
      }
   }
}
