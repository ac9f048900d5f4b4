// Stand-in for the Facebook SDK (com.facebook), which is not served: a Facebook access token.
// Facebook can't be reached in this build: a token is current only after a login with the account
// that a test named (LoginManager.useAccount), until logOut.
package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccessToken implements Parcelable {
    private final String userId;
    private static AccessToken current;

    /** The token of a login as the Facebook user userId. */
    public AccessToken(String userId) {
        this.userId = userId;
    }

    /** Reads a token in the order writeToParcel wrote it. */
    public AccessToken(Parcel in) {
        this.userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The Facebook user id the token belongs to. */
    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
