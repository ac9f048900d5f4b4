// Stand-in for the Facebook SDK (com.facebook), which is not served: the public profile of a
// Facebook user.
package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

public class Profile implements Parcelable {
    private final String id;
    private final String name;

    /** Reads the fields in the order writeToParcel wrote them. */
    public Profile(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
