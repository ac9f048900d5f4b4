// Stand-in for the Facebook SDK (com.facebook), which is not served: the claims carried by an
// authentication token, kept as their JSON text.
package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthenticationTokenClaims implements Parcelable {
    private final String claimsJson;

    /** Reads the fields in the order writeToParcel wrote them. */
    public AuthenticationTokenClaims(Parcel in) {
        this.claimsJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(claimsJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
