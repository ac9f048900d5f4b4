// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the client for LINE API
// calls, with the open chat calls the app's implementation serves.
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.openchat.OpenChatParameters;
import com.linecorp.linesdk.openchat.OpenChatRoomInfo;

public interface LineApiClient {
    LineApiResponse<Boolean> getOpenChatAgreementStatus();

    LineApiResponse<OpenChatRoomInfo> createOpenChatRoom(OpenChatParameters openChatParameters);
}
