/*
 * A POST request that joins matching. Its form body holds the account, token, and the current mode
 * and gender values.
 */
package app.quickmatch;

import K.Y_2;

import com.android.volley.toolbox.StringRequest;

import app.ui2.CallbackDispatcher2;
import listener.JoinResponseListener;

import java.util.Map;

public final class MatchJoinRequest extends StringRequest {
    public final String accountId;
    public final String accessToken;
    public final Y_2 mode;
    public final Y_2 gender;

    public MatchJoinRequest(String accountId, String accessToken, Y_2 modeState, Y_2 genderState, JoinResponseListener responseListener, CallbackDispatcher2 errorListener) {
        super(1, "https://chat.example/api/quick_match.php", responseListener, errorListener);
        this.accountId = accountId;
        this.accessToken = accessToken;
        this.mode = modeState;
        this.gender = genderState;
    }

    @Override // com.android.volley.Request
    public Map<String, String> getParams() {
        // getValue runs when Volley builds the body, and each value must be a String or null, or
        // the cast throws ClassCastException.
        return g7.y_2.D(new f7.f_2("action", "join"), new f7.f_2("accountId", this.accountId), new f7.f_2("accessToken", this.accessToken), new f7.f_2("mode", (String) this.mode.getValue()), new f7.f_2("gender", (String) this.gender.getValue()));
    }
}
