/*
 * Sends a POST to the search preload endpoint, with SearchFragment's current search filters as the
 * form fields. The fields are read each time getParams runs, so they reflect the fragment's state
 * when Volley sends the request, not when the request was built.
 */
package app.ui2;

import android.util.Log;

import app.net.JsonApiRequest;

import java.util.HashMap;
import java.util.Map;
import app.net.AccountParams;

public final class SearchPreloadRequest extends JsonApiRequest {
    public final SearchFragment fragment;

    public SearchPreloadRequest(SearchFragment fragment, SearchResponseListener listener, SearchErrorListener errorListener) {
        super(Method.POST, "https://service.example/api/v2/method/app.searchPreload.inc.php", null, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        AccountParams.putCredentials(params, "accountId", "accessToken");

        // Every filter is sent as a decimal string, so a field left at its default goes out as
        // "0".
        params.put("itemId", Integer.toString(fragment.itemId));
        params.put("gender", Integer.toString(fragment.gender));
        params.put("online", Integer.toString(fragment.online));
        params.put("photo", Integer.toString(fragment.photo));
        params.put("pro", Integer.toString(fragment.pro));
        params.put("ageFrom", Integer.toString(fragment.ageFrom));
        params.put("ageTo", Integer.toString(fragment.ageTo));
        params.put("sex_orientation", Integer.toString(fragment.sexOrientation));
        params.put("moderation", Integer.toString(fragment.moderation));

        // The access token is kept out of the log
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("accessToken");
        // Only the copy without the token is logged, while the returned map still carries it.
        Log.d("params", loggedParams.toString());

        return params;
    }
}
