// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: a LINE user's profile.
package com.linecorp.linesdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class LineProfile implements Parcelable {
    private final String displayName;

    /** Reads the fields in the order writeToParcel wrote them. */
    public LineProfile(Parcel in) {
        this.displayName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getDisplayName() {
        return displayName;
    }
}
