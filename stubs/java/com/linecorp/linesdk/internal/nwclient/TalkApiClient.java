// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the client of the LINE
// talk and open chat server. That server can't be reached here, so every call ends in a network
// error.
package com.linecorp.linesdk.internal.nwclient;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.internal.InternalAccessToken;
import com.linecorp.linesdk.openchat.OpenChatParameters;
import com.linecorp.linesdk.openchat.OpenChatRoomInfo;

public class TalkApiClient {
    public LineApiResponse<OpenChatRoomInfo> createOpenChatRoom(InternalAccessToken accessToken, OpenChatParameters openChatParameters) {
        return LineApiResponse.createAsError(LineApiResponseCode.NETWORK_ERROR, new LineApiError("LINE server not available"));
    }

    public LineApiResponse<Boolean> getOpenChatAgreementStatus(InternalAccessToken accessToken) {
        return LineApiResponse.createAsError(LineApiResponseCode.NETWORK_ERROR, new LineApiError("LINE server not available"));
    }
}
