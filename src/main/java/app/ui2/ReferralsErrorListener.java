/*
 * Error listener for the referrals request that ends the fragment's loading state only while the
 * fragment is attached.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.VolleyError;

public final class ReferralsErrorListener implements com.android.volley.Response.ErrorListener {
   public final ReferralsFragment referralsFragment;

   public ReferralsErrorListener(ReferralsFragment referralsFragment) {
      this.referralsFragment = referralsFragment;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      ReferralsFragment fragment = this.referralsFragment;
      if (fragment.isAdded() && fragment.getActivity() != null) {
         // The items and itemId are left as they were, so the data from the last good reply stays.
         fragment.onLoadFinished();
      } else {
         Log.e("ERROR", "Referrals Fragment Not Added to Activity");
      }
   }
}
