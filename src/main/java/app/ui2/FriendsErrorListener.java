/*
 * Error listener for the friends request that only logs the error, or logs that the fragment is
 * detached.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FriendsErrorListener implements Response.ErrorListener {
   public final ProfileFragment profileFragment;

   public FriendsErrorListener(ProfileFragment profileFragment) {
      this.profileFragment = profileFragment;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      if (this.profileFragment.isAdded() && this.profileFragment.getActivity() != null) {
         // Unlike FriendsResponseListener, nothing on the fragment is reset here, and
         // onLoadFinished is not called.
         Log.e("getFriendsSpotlight", error.toString());
      } else {
         Log.e("ERROR", "ProfileFragment Not Added to Activity");
      }

   }
}
