/*
 * Requests the verified badge for the account, sending the phone number passed at construction.
 * One VerifyCallbacks type serves as both the reply listener and the error listener.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class SetVerifiedBadgeRequest extends JsonApiRequest {

    public final String phoneNumber;

    public SetVerifiedBadgeRequest(VerifyCallbacks verifyCallbacks, VerifyCallbacks verifyCallbacks2, String str) {
        super(1, "https://service.example/api/v2/method/account.setVerifiedBadge.inc.php", null, verifyCallbacks, verifyCallbacks2);
        this.phoneNumber = str;
    }

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        AccountParams.putCredentials(hashMap, "accountId", "accessToken");
        hashMap.put("phoneNumber", this.phoneNumber);
        return hashMap;
    }
}
