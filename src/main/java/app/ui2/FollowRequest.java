/*
 * Sends a POST that follows the profile shown in a ProfileFragment, with the signed-in account's
 * credentials and the target profileId as form fields.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class FollowRequest extends JsonApiRequest {
   public final ProfileFragment profile;

   public FollowRequest(ProfileFragment profile, ProfileResponseListener listener, ProfileErrorListener2 errorListener) {
      super(Request.Method.POST, "https://api.server.example/api/v2/method/profile.follow.inc.php", null, listener, errorListener);
      this.profile = profile;
   }

   @Override
   public final Map getParams() {
      HashMap params = new HashMap();
      params.put("accountId", Long.toString(App.getInstance().getId()));
      params.put("accessToken", App.getInstance().getAccessToken());
      // profileId is read when Volley builds the request body, not when the request is
      // constructed, so the fragment's value at send time is used.
      params.put("profileId", Long.toString(this.profile.profileId));
      return params;
   }
}
