// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: a permission asked for at
// LINE login.
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope("profile");
    public static final Scope OPENID_CONNECT = new Scope("openid");

    private final String code;

    protected Scope(String code) {
        this.code = code;
    }
}
