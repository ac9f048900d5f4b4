// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: how a LINE API call
// ended.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    NETWORK_ERROR,
    INTERNAL_ERROR
}
