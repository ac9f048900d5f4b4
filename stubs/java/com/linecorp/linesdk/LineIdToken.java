// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the ID token of a LINE
// login.
package com.linecorp.linesdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class LineIdToken implements Parcelable {
    private final String rawString;

    /** Reads the fields in the order writeToParcel wrote them. */
    public LineIdToken(Parcel in) {
        this.rawString = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(rawString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getRawString() {
        return rawString;
    }
}
