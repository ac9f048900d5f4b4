/*
 * Runs LINE API operations behind one credential check. Each public operation wraps its work in a
 * callback and hands it to withAccessToken. That method reads the credential from errorHandler and
 * runs the callback only when a credential is present. On a failed or missing credential it
 * returns a failure result and does not throw.
 */
package app.auth;

import app.ui2.DispatchingCallback;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.internal.AccessTokenCache;
import com.linecorp.linesdk.internal.InternalAccessToken;
import com.linecorp.linesdk.internal.nwclient.LineAuthenticationApiClient;
import com.linecorp.linesdk.internal.nwclient.TalkApiClient;
import com.linecorp.linesdk.openchat.OpenChatParameters;

public final class LineAccessTokenProvider implements LineApiClient {
    /**
     * One shared failure result, returned whenever the stored credential is null, so that case
     * never reaches a callback.
     */
    public static final LineApiResponse NULL_TOKEN_RESULT = LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR, new LineApiError("access token is null"));
    public final String accessToken;
    public final LineAuthenticationApiClient apiClient;
    public final TalkApiClient sessionStore;
    public final AccessTokenCache errorHandler;

    public LineAccessTokenProvider(String accessToken, LineAuthenticationApiClient apiClient, TalkApiClient sessionStore, AccessTokenCache errorHandler) {
        this.accessToken = accessToken;
        this.apiClient = apiClient;
        this.sessionStore = sessionStore;
        this.errorHandler = errorHandler;
    }

    /**
     * Both operations run their callback through withAccessToken, so neither one reaches the API
     * without a credential.
     */
    @Override
    public final LineApiResponse createOpenChatRoom(OpenChatParameters params) {
        return withAccessToken(credential -> sessionStore.createOpenChatRoom(credential, params));
    }

    @Override
    public final LineApiResponse getOpenChatAgreementStatus() {
        return withAccessToken(new DispatchingCallback(this, 4));
    }

    public final LineApiResponse withAccessToken(AccessTokenCallback callback) {
        InternalAccessToken token;
        try {
            token = errorHandler.getAccessToken();
        } catch (Exception e) {
            // Any exception from the credential lookup becomes an INTERNAL_ERROR result. Its
            // message is the "get access token fail:" prefix followed by the exception's message.
            return LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR,
                    new LineApiError("get access token fail:" + e.getMessage()));
        }
        if (token == null) {
            return NULL_TOKEN_RESULT;
        }
        return callback.createResult(token);
    }
}
