/*
 * Builds the POST search request from the filter fields on a SearchFragment. The free-text query
 * is sent alongside each integer filter as a decimal string.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class SearchRequest extends JsonApiRequest {
    public final SearchFragment searchFilters;

    public SearchRequest(SearchFragment searchFilters, SearchResponseListener2 responseListener, SearchErrorListener2 errorListener) {
        super(1, "https://app.example/api/v2/method/app.search.inc.php", null, responseListener, errorListener);
        this.searchFilters = searchFilters;
    }

    @Override // com.android.volley.Request
    public final Map getParams() {
        Map params = new HashMap();
        AccountParams.putCredentials(params, "accountId", "accessToken");
        SearchFragment searchFragment = this.searchFilters;
        params.put("query", searchFragment.query);
        // Each filter goes through Integer.toString; for example, ageFrom 18 and ageTo 30 are sent
        // as "18" and "30". Whatever the fragment holds for an unset filter is sent the same way.
        params.put("userId", Integer.toString(searchFragment.userId));
        params.put("gender", Integer.toString(searchFragment.gender));
        params.put("online", Integer.toString(searchFragment.online));
        params.put("photo", Integer.toString(searchFragment.photo));
        params.put("pro", Integer.toString(searchFragment.pro));
        params.put("ageFrom", Integer.toString(searchFragment.ageFrom));
        params.put("ageTo", Integer.toString(searchFragment.ageTo));
        params.put("sex_orientation", Integer.toString(searchFragment.sexOrientation));
        params.put("moderation", Integer.toString(searchFragment.moderation));
        params.put("itemId", Integer.toString(searchFragment.itemId));
        return params;
    }
}
