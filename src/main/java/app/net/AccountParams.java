/*
 * Puts the signed-in account's id and access token into a request's form parameters, under the
 * names the caller gives (the API calls them "accountId" and "accessToken").
 */
package app.net;

import java.util.Map;

import th.tortanix.beechat.app.App;

public final class AccountParams {
    private AccountParams() {
    }

    public static void putCredentials(Map params, String accountIdKey, String accessTokenKey) {
        params.put(accountIdKey, Long.toString(App.getInstance().getId()));
        params.put(accessTokenKey, App.getInstance().getAccessToken());
    }
}
