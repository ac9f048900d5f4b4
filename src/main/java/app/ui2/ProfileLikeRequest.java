/*
 * Builds the like request for a profile. It sends the credential keys and that profile's id, and
 * the replies go to LikeResponseListener2 or LikeErrorListener.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.model.Profile;
import app.net.AccountParams;

public final class ProfileLikeRequest extends JsonApiRequest {
   public final Profile profile;

   public ProfileLikeRequest(LikeResponseListener2 listener, LikeErrorListener errorListener, Profile profile) {
      super(1, "https://service.example/api/v2/method/profile.like.inc.php", null, listener, errorListener);
      this.profile = profile;
   }

   @Override
   public final Map getParams() {
      HashMap params = new HashMap();
      AccountParams.putCredentials(params, "accountId", "accessToken");
      // The id comes from the Profile passed at construction and is sent as a decimal string.
      params.put("profileId", Long.toString(this.profile.getId()));
      return params;
   }
}
