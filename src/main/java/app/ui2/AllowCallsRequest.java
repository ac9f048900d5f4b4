/*
 * A POST request that sends the account's allowCalls setting as an integer string, along with
 * client and account fields. AllowCallsSuccessListener receives the reply and DispatchingCallback
 * handles failures.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.tasks2.AllowCallsSuccessListener;
import th.tortanix.beechat.app.App;

public final class AllowCallsRequest extends JsonApiRequest {
    public final int allowCalls;

    public AllowCallsRequest(AllowCallsSuccessListener allowCallsSuccessListener, DispatchingCallback dispatchingCallback, int i) {
        super(1, "https://social.example/api/v2/method/account.setAllowCalls.inc.php", null, allowCallsSuccessListener, dispatchingCallback);
        this.allowCalls = i;
    }

    @Override // com.android.volley.Request
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("clientId", "YOUR_CLIENT_ID");
        hashMap.put("accountId", Long.toString(App.getInstance().getId()));
        hashMap.put("accessToken", App.getInstance().getAccessToken());
        // The value is sent exactly as it was passed to the constructor, with no range check here.
        hashMap.put("allowCalls", Integer.toString(this.allowCalls));
        return hashMap;
    }
}
