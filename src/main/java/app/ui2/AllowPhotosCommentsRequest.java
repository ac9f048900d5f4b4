/*
 * Sends the photo-comments setting held in SettingsFragment2's allowPhotosCommentsState, along
 * with the client id and the account credentials. The reply goes to the photo-comments response
 * and error listeners.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class AllowPhotosCommentsRequest extends JsonApiRequest {
   public final SettingsFragment2 profile;

   public AllowPhotosCommentsRequest(SettingsFragment2 profile, PhotoCommentsResponseListener listener, PhotoCommentsErrorListener errorListener) {
      super(Request.Method.POST, "https://api.server.example/api/v2/method/account.setAllowPhotosComments.inc.php", null, listener, errorListener);
      this.profile = profile;
   }

   @Override
   public final Map getParams() {
      HashMap params = new HashMap();
      params.put("clientId", "7323");
      params.put("accountId", Long.toString(App.getInstance().getId()));
      params.put("accessToken", App.getInstance().getAccessToken());
      // The state is read when the body is built, so allowPhotosCommentsState must hold the new
      // value before the request is queued.
      params.put("allowPhotosComments", Integer.toString(this.profile.allowPhotosCommentsState));
      return params;
   }
}
