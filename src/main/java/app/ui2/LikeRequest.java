/*
 * Sends a POST that likes the item shown in an ItemDetailFragment, authenticated with the
 * signed-in account's id and access token. The same LikeResponseListener type receives both the
 * success and the error callbacks.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class LikeRequest extends JsonApiRequest {
   public final ItemDetailFragment owner;

   public LikeRequest(ItemDetailFragment owner, LikeResponseListener listener, LikeResponseListener errorListener) {
      super(Request.Method.POST, "https://api.server.example/api/v2/method/images.like.inc.php", null, listener, errorListener);
      this.owner = owner;
   }

   @Override
   public final Map getHeaders() {
      HashMap headers = new HashMap();
      headers.put("Accept", "application/json");
      headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      headers.put("User-Agent", "BeeChat-Android");
      return headers;
   }

   @Override
   public final Map getParams() {
      HashMap params = new HashMap();
      params.put("accountId", String.valueOf(App.getInstance().getId()));
      params.put("accessToken", App.getInstance().getAccessToken());
      // owner.item must be set before the request is sent, because its id is read here when the
      // body is built.
      params.put("itemId", String.valueOf(this.owner.item.getId()));
      return params;
   }
}
