// Stand-in for the Facebook SDK (com.facebook), which is not served: the header of an
// authentication token, kept as its JSON text.
package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthenticationTokenHeader implements Parcelable {
    private final String headerJson;

    /** Reads the fields in the order writeToParcel wrote them. */
    public AuthenticationTokenHeader(Parcel in) {
        this.headerJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(headerJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
