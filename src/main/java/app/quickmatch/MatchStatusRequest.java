/*
 * A POST status query. Unlike the cancel requests, the account id and token are fixed at
 * construction. Responses go to QuickMatchResponseListener and errors go to CallbackDispatcher2.
 */
package app.quickmatch;

import com.android.volley.toolbox.StringRequest;

import app.ui2.CallbackDispatcher2;

import java.util.Map;

public final class MatchStatusRequest extends StringRequest {
        public final String accountId;
        public final String accessToken;

        public MatchStatusRequest(String accountId, String accessToken, QuickMatchResponseListener responseListener, CallbackDispatcher2 errorListener) {
            super(1, "https://chat.example/api/quick_match.php", responseListener, errorListener);
            this.accountId = accountId;
            this.accessToken = accessToken;
        }

        @Override
        public Map<String, String> getParams() {
            return g7.y_2.D(new f7.f_2("action", "status"), new f7.f_2("accountId", this.accountId), new f7.f_2("accessToken", this.accessToken));
        }

    }
