// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the details of a failed
// LINE API call.
package com.linecorp.linesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class LineApiError implements Parcelable {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    /** Reads the fields in the order writeToParcel wrote them. */
    public LineApiError(Parcel in) {
        this.message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
