// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the store of the LINE
// access token. No LINE login can happen without the SDK, so the store stays empty.
package com.linecorp.linesdk.internal;

public class AccessTokenCache {
    public InternalAccessToken getAccessToken() {
        return null;
    }
}
