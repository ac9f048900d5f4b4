// Stand-in for the Facebook SDK (com.facebook), which is not served: drives a login; here only its
// request type.
package com.facebook.login;

public class LoginClient {
    // One login attempt.
    public static class Request {
    }
}
