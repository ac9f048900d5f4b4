/*
 * Starts removal of one blacklist entry when its remove button is tapped, or shows a short toast
 * when the app reports no connection.
 */
package app.chat;

import android.view.View;
import android.widget.Toast;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.BlacklistItem;

public final class BlacklistRemoveClickListener implements View.OnClickListener {
   public final BlacklistAdapter adapter;
   public final BlacklistItem item;

   public BlacklistRemoveClickListener(BlacklistAdapter adapter, BlacklistItem item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      // The position comes from the button's tag, set at bind time, while item was captured when
      // this listener was made. The position goes to the response listener so the matching row is
      // dropped.
      int position = ((Integer)view.getTag()).intValue();
      if(App.getInstance().isConnected()) {
         BlacklistRemoveRequest request = new BlacklistRemoveRequest(this, new BlacklistRemoveListener(this, position), new BlacklistRemoveErrorListener(this));
         App.getInstance().addToRequestQueue(request);
      } else {
         BlacklistAdapter adapter = this.adapter;
         Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.getText(2131952494), 0).show();
      }
   }
}
