/*
 * Handles the reply to a gift send from BalanceFragment. On success it deducts the gift cost from
 * the app's stored balance, and in every case it hands control back through finishWithGift.
 */
package app.ui2;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class BalanceResponseListener implements com.android.volley.Response.Listener {
   public final GiftSendFragment balanceFragment;

   public BalanceResponseListener(GiftSendFragment balanceFragment) {
      this.balanceFragment = balanceFragment;
   }

   @Override
   public final void onResponse(Object response) {
      JSONObject jsonResponse = (JSONObject)response;
      GiftSendFragment fragment = this.balanceFragment;
      if(fragment.isAdded()){
         try {
            if (!jsonResponse.getBoolean("error")) {
               // The balance is changed locally, not reread from the reply: for example, a balance
               // of 100 and a giftCost of 30 leave 70.
               App.getInstance().setBalance(App.getInstance().getBalance()
                       - fragment.giftCost);
            }
         } catch (JSONException e) {
            e.printStackTrace();
         } finally {
            // Called whether the reply succeeded, carried an error flag or failed to parse.
            fragment.finishWithGift();
         }
      }
   }
}
