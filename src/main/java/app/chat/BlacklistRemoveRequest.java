/*
 * Carries the blacklist removal call. The click listener it holds supplies the blocked user whose
 * id is sent, and the response and error listeners are passed through to the base request.
 */
package app.chat;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class BlacklistRemoveRequest extends JsonApiRequest {
   public final BlacklistRemoveClickListener clickListener;

   public BlacklistRemoveRequest(BlacklistRemoveClickListener clickListener, BlacklistRemoveListener listener, BlacklistRemoveErrorListener errorListener) {
      super(1, "https://service.example/api/v2/method/blacklist.remove.inc.php", null, listener, errorListener);
      this.clickListener = clickListener;
   }

   @Override
   public final Map getParams() {
      HashMap params = new HashMap<>();
      params.put("accountId", Long.toString(App.getInstance().getId()));
      params.put("accessToken", App.getInstance().getAccessToken());
      // The blocked user's id is sent as a decimal string under "profileId".
      params.put("profileId", Long.toString(this.clickListener.item.getBlockedUserId()));
      return params;
   }
}
