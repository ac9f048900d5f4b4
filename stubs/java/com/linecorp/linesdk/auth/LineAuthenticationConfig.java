// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the channel a LINE login
// runs for.
package com.linecorp.linesdk.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class LineAuthenticationConfig implements Parcelable {
    private final String channelId;

    /** Reads the fields in the order writeToParcel wrote them. */
    public LineAuthenticationConfig(Parcel in) {
        this.channelId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(channelId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
