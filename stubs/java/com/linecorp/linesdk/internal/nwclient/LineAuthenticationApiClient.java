// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the client of the LINE
// login server. Nothing is called on it here.
package com.linecorp.linesdk.internal.nwclient;

public class LineAuthenticationApiClient {
}
