// Stand-in for the Facebook SDK (com.facebook), which is not served: an SDK error.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
