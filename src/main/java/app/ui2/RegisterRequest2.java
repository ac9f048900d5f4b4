/*
 * Builds the registration POST for RegisterOnePageActivity. It sends the client and device
 * identifiers, the push token, the user's email and id, a fixed app version and one of two sign-in
 * tokens. The caller supplies the target URL and both result handlers.
 */
package app.ui2;

import android.provider.Settings;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.RegisterOnePageActivity;
import th.tortanix.beechat.app.App;

public final class RegisterRequest2 extends JsonApiRequest {
   public final RegisterOnePageActivity activity;
   /**
    * Selects the token sent as id_token. True uses the activity's lineToken as read at send time,
    * and false uses the idToken passed to the constructor.
    */
   public final boolean useProviderToken;
   public final String idToken;

   public RegisterRequest2(RegisterOnePageActivity activity, String url, RegisterResultHandler listener, RegisterResultHandler errorListener, boolean useProviderToken, String idToken) {
      super(Request.Method.POST, url, null, listener, errorListener);
      this.activity = activity;
      this.useProviderToken = useProviderToken;
      this.idToken = idToken;
   }

   @Override
   public final Map getParams() {
      HashMap params = new HashMap();
      params.put("client_id", "7323");
      params.put("app_type", Integer.toString(2));
      params.put("fcm_regId", App.getInstance().getGcmToken());
      String token;
      if(this.useProviderToken) {
         token = this.activity.line_uid;
      } else {
         token = this.idToken;
      }

      params.put("id_token", token);
      params.put("email", this.activity.email);
      params.put("gl_id", this.activity.ai);
      // restore is always sent as "1" by this request.
      params.put("restore", "1");
      // ANDROID_ID may be null. In that case device_id is sent as an empty string so the field is
      // always present.
      String deviceId = Settings.Secure.getString(this.activity.getContentResolver(), Settings.Secure.ANDROID_ID);

      if(deviceId == null) {
         deviceId = "";
      }

      params.put("device_id", deviceId);
      params.put("app_version", "3.9.9");
      return params;
   }
}
