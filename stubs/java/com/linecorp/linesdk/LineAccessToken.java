// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: a LINE access token.
package com.linecorp.linesdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class LineAccessToken implements Parcelable {
    private final String tokenString;

    /** Reads the fields in the order writeToParcel wrote them. */
    public LineAccessToken(Parcel in) {
        this.tokenString = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(tokenString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getTokenString() {
        return tokenString;
    }
}
