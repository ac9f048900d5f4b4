// Stand-in for the Facebook SDK (com.facebook), which is not served: an error reported by the
// server, carrying the request error it sent.
package com.facebook;

public class FacebookServiceException extends FacebookException {
    private final FacebookRequestError requestError;

    public FacebookServiceException(FacebookRequestError requestError, String message) {
        super(message);
        this.requestError = requestError;
    }

    public final FacebookRequestError getRequestError() {
        return requestError;
    }
}
