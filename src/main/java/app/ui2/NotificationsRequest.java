/*
 * Builds the request for the next batch of notifications. It sends the credential keys and the
 * fragment's notifyId as the cursor, and NotificationsResponseListener updates that cursor from
 * each good reply.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class NotificationsRequest extends JsonApiRequest {
   public final NotificationsFragment fragment;

   public NotificationsRequest(NotificationsFragment fragment, NotificationsResponseListener listener, NotificationsErrorListener errorListener) {
      super(1, "https://service.example/api/v2/method/notifications.get.inc.php", null, listener, errorListener);
      this.fragment = fragment;
   }

   @Override
   public final Map getParams() {
      HashMap params = new HashMap();
      AccountParams.putCredentials(params, "accountId", "accessToken");
      // Read at send time, so every request continues from the notifyId stored by the last good
      // reply.
      params.put("notifyId", Integer.toString(this.fragment.notifyId));
      return params;
   }
}
