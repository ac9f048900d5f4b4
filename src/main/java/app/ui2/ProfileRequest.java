/*
 * Builds the profile request for ProfileFragment. It sends the credential keys and the fragment's
 * profileId, and ProfileLoadListener or ProfileErrorListener3 handles the result.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class ProfileRequest extends JsonApiRequest {
   public final ProfileFragment profile;

   public ProfileRequest(ProfileFragment profile, ProfileLoadListener listener, ProfileErrorListener3 errorListener) {
      super(1,"https://service.example/api/v2/method/profile.get.inc.php", null, listener, errorListener);
      this.profile = profile;
   }

   @Override
   public final Map getParams() {
      HashMap params = new HashMap();
      AccountParams.putCredentials(params, "accountId", "accessToken");
      // Read when the parameters are built, so the id the fragment holds at send time is the one
      // sent, as a decimal string.
      params.put("profileId", Long.toString(this.profile.profileId));
      return params;
   }
}
