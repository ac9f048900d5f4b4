// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: a LINE group chat.
package com.linecorp.linesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class LineGroup implements Parcelable {
    private final String groupId;
    private final String groupName;

    /** Reads the fields in the order writeToParcel wrote them. */
    public LineGroup(Parcel in) {
        this.groupId = in.readString();
        this.groupName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(groupId);
        out.writeString(groupName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
