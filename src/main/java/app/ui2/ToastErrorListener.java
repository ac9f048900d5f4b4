/*
 * Error listener for BalanceFragment requests. Each type resets the fragment's sending flag,
 * closes its progress dialog and shows a toast, and it does nothing once the fragment is detached.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ToastErrorListener implements Response.ErrorListener {
   public final int type;
   public final GiftSendFragment fragment;

   public ToastErrorListener(GiftSendFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      int type = this.type;
      GiftSendFragment fragment = this.fragment;
      // Type 0 shows one message as a long toast (duration 1); any other type shows a different
      // message as a short toast (duration 0).
      switch(type){
      case 0:
         if (fragment.isAdded()) {
            // Cleared so that a new send can start after the failure.
            fragment.sending = false;
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), fragment.getText(2131951811), 1).show();
         }
         break;
      default:
         if (fragment.isAdded()) {
            fragment.sending = false;
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), fragment.getText(2131951895), 0).show();
         }
      }
   }
}
