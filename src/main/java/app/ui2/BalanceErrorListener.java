/*
 * Error listener for the gift send that returns control through finishWithGift without changing
 * the stored balance.
 */
package app.ui2;

import com.android.volley.VolleyError;

public final class BalanceErrorListener implements com.android.volley.Response.ErrorListener {
   public final GiftSendFragment balanceFragment;

   public BalanceErrorListener(GiftSendFragment balanceFragment) {
      this.balanceFragment = balanceFragment;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      GiftSendFragment fragment = this.balanceFragment;
      // Once the fragment is detached, the error is dropped.
      if(!fragment.isAdded()){
         return;
      }
      fragment.finishWithGift();
   }
}
