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

    /** The name the scope is asked for by. */
    public String getCode() {
        return code;
    }

    /** The scope with the given name: one of the known ones, or a new one for another name. */
    public static Scope fromCode(String code) {
        if (PROFILE.code.equals(code)) return PROFILE;
        if (OPENID_CONNECT.code.equals(code)) return OPENID_CONNECT;
        return new Scope(code);
    }
}
