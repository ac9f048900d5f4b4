// Stand-in for the Facebook SDK (com.facebook), which is not served: the error a Graph request got
// back from the server, with its type, message and numeric code.
package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public final class FacebookRequestError implements Parcelable {
    private final int requestStatusCode;
    private final int errorCode;
    private final int subErrorCode;
    private final String errorType;
    private final String errorMessage;
    private final String errorUserTitle;
    private final String errorUserMessage;
    private final JSONObject requestResultBody;
    private final JSONObject requestResult;
    private final boolean errorIsTransient;

    /**
     * The HTTP status, the error and sub-error codes, the texts shown to developer and user, and
     * the JSON the server sent, if any.
     */
    public FacebookRequestError(int requestStatusCode, int errorCode, int subErrorCode, String errorType,
                                String errorMessage, String errorUserTitle, String errorUserMessage,
                                JSONObject requestResultBody, JSONObject requestResult, boolean errorIsTransient) {
        this.requestStatusCode = requestStatusCode;
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.errorUserTitle = errorUserTitle;
        this.errorUserMessage = errorUserMessage;
        this.requestResultBody = requestResultBody;
        this.requestResult = requestResult;
        this.errorIsTransient = errorIsTransient;
    }

    /** Writes three ints and four strings, the order android.support.v4.media.a_2 reads back. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(requestStatusCode);
        out.writeInt(errorCode);
        out.writeInt(subErrorCode);
        out.writeString(errorType);
        out.writeString(errorMessage);
        out.writeString(errorUserTitle);
        out.writeString(errorUserMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
