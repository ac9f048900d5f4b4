/*
 * A POST request that joins matching. Its form body holds the account, token, and the current mode
 * and gender values.
 */
package app.quickmatch;

import androidx.compose.runtime.MutableState;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.Response;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class MatchJoinRequest extends StringRequest {
    public final String accountId;
    public final String accessToken;
    public final MutableState mode;
    public final MutableState gender;

    public MatchJoinRequest(String accountId, String accessToken, MutableState modeState, MutableState genderState, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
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
        return MapsKt.mapOf(new Pair("action", "join"), new Pair("accountId", this.accountId), new Pair("accessToken", this.accessToken), new Pair("mode", (String) this.mode.getValue()), new Pair("gender", (String) this.gender.getValue()));
    }
}
