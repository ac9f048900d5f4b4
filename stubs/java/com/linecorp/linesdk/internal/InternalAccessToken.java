// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the access token of a
// LINE login, as kept by AccessTokenCache.
package com.linecorp.linesdk.internal;

public class InternalAccessToken {
}
