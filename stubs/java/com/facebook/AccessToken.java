// Stand-in for the Facebook SDK (com.facebook), which is not served: a Facebook access token.
// Nobody can log in to Facebook in this build, so there is never a current token.
package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccessToken implements Parcelable {
    private final String userId;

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
        return null;
    }
}
