// Stand-in for the Facebook SDK (com.facebook), which is not served: the token of a Facebook
// Login authentication, kept as its encoded string.
package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthenticationToken implements Parcelable {
    private final String token;

    /** Reads the fields in the order writeToParcel wrote them. */
    public AuthenticationToken(Parcel in) {
        this.token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
