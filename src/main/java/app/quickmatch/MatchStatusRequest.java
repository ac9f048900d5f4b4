/*
 * A POST status query. Unlike the cancel requests, the account id and token are fixed at
 * construction. Responses go to QuickMatchResponseListener and errors go to CallbackDispatcher2.
 */
package app.quickmatch;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.Response;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class MatchStatusRequest extends StringRequest {
        public final String accountId;
        public final String accessToken;

        public MatchStatusRequest(String accountId, String accessToken, QuickMatchResponseListener responseListener, Response.ErrorListener errorListener) {
            super(1, "https://chat.example/api/quick_match.php", responseListener, errorListener);
            this.accountId = accountId;
            this.accessToken = accessToken;
        }

        @Override
        public Map<String, String> getParams() {
            return MapsKt.mapOf(new Pair("action", "status"), new Pair("accountId", this.accountId), new Pair("accessToken", this.accessToken));
        }

    }
