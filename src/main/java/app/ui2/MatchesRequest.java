/*
 * Builds a POST request for FeedFragment's matches list, with MatchesResponseListener and
 * MatchesErrorListener receiving the outcome. getParams builds a new map on each call and reads
 * the fragment's profileId and offset at that moment.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class MatchesRequest extends JsonApiRequest {
    public final FeedFragment fragment;

    public MatchesRequest(FeedFragment fragment, MatchesResponseListener matchesResponseListener, MatchesErrorListener matchesErrorListener) {
        super(1, "https://api.example/api/v2/method/matches.get.inc.php", null, matchesResponseListener, matchesErrorListener);
        this.fragment = fragment;
    }

    @Override
    public Map getParams() {
        HashMap hashMap = new HashMap();
        AccountParams.putCredentials(hashMap, "accountId", "accessToken");
        FeedFragment feedFragment = this.fragment;
        hashMap.put("profileId", Long.toString(feedFragment.profileId));
        // The fragment's offset is sent under the itemId key, and the language is always "en".
        hashMap.put("itemId", Long.toString(feedFragment.offset));
        hashMap.put("language", "en");
        return hashMap;
    }
}
