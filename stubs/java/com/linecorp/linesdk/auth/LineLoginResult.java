// Stand-in for the LINE SDK (com.linecorp.linesdk.auth), which is not served: how a LINE login
// ended and, after a successful one, the user's credential, profile and ID token.
package com.linecorp.linesdk.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;

/**
 * Unlike the LINE SDK's class, this stub declares no CREATOR field, so Android's Parcelable
 * machinery cannot rebuild it from a parcel; the public Parcel constructor is the only way to read
 * it back.
 */
public class LineLoginResult implements Parcelable {
    private final LineApiResponseCode responseCode;
    private final LineCredential lineCredential;
    private final LineProfile lineProfile;
    private final LineIdToken lineIdToken;

    LineLoginResult(LineApiResponseCode responseCode, LineCredential lineCredential,
                    LineProfile lineProfile, LineIdToken lineIdToken) {
        this.responseCode = responseCode;
        this.lineCredential = lineCredential;
        this.lineProfile = lineProfile;
        this.lineIdToken = lineIdToken;
    }

    /** Reads the fields in the order writeToParcel wrote them. */
    public LineLoginResult(Parcel in) {
        this.responseCode = LineApiResponseCode.valueOf(in.readString());
        this.lineCredential = in.readInt() != 0 ? new LineCredential(in) : null;
        this.lineProfile = in.readInt() != 0 ? new LineProfile(in) : null;
        this.lineIdToken = in.readInt() != 0 ? new LineIdToken(in) : null;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(responseCode.name());
        out.writeInt(lineCredential != null ? 1 : 0);
        if (lineCredential != null) lineCredential.writeToParcel(out, flags);
        out.writeInt(lineProfile != null ? 1 : 0);
        if (lineProfile != null) lineProfile.writeToParcel(out, flags);
        out.writeInt(lineIdToken != null ? 1 : 0);
        if (lineIdToken != null) lineIdToken.writeToParcel(out, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    @Nullable
    public LineCredential getLineCredential() {
        return lineCredential;
    }

    @Nullable
    public LineProfile getLineProfile() {
        return lineProfile;
    }

    @Nullable
    public LineIdToken getLineIdToken() {
        return lineIdToken;
    }
}
