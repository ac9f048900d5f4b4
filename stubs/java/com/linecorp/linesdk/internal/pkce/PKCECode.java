// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the PKCE verifier of one
// LINE login, from which the challenge sent with the login request is derived.
package com.linecorp.linesdk.internal.pkce;

import android.os.Parcel;
import android.os.Parcelable;

public class PKCECode implements Parcelable {
    private final String verifier;

    /** Reads the fields in the order writeToParcel wrote them. */
    public PKCECode(Parcel in) {
        this.verifier = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(verifier);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
