// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the profile of one of
// the user's LINE friends.
package com.linecorp.linesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class LineFriendProfile implements Parcelable {
    private final String userId;
    private final String displayName;

    /** Reads the fields in the order writeToParcel wrote them. */
    public LineFriendProfile(Parcel in) {
        this.userId = in.readString();
        this.displayName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(userId);
        out.writeString(displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
