/*
 * A string request whose form parameters always hold one entry, accountId, read from the current
 * App user id at the moment Volley asks for them.
 */
package app.chat2;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import th.tortanix.beechat.app.App;

public final class AccountIdRequest extends StringRequest {
    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("accountId", String.valueOf(App.getInstance().getId()));
        return hashMap;
    }

    public AccountIdRequest(int i, String str, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i, str, listener, errorListener);
    }
}
