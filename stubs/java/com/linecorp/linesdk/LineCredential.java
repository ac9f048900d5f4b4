// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the credential of a LINE
// login.
package com.linecorp.linesdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class LineCredential implements Parcelable {
    private final LineAccessToken accessToken;

    /** Reads the fields in the order writeToParcel wrote them. */
    public LineCredential(Parcel in) {
        this.accessToken = new LineAccessToken(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        accessToken.writeToParcel(out, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
