/*
 * Runs LINE API operations behind one credential check. Each public operation wraps its work in a
 * callback and hands it to withAccessToken. That method reads the credential from errorHandler and
 * runs the callback only when a credential is present. On a failed or missing credential it
 * returns a failure result and does not throw.
 */
package app.auth;

import app.calls.CallSoundManager;

import app.dispatch.TaskDispatcher;

import app.util.StringUtils;

import com.linecorp.linesdk.LineApiError;

import app.ui.AllowCallsErrorListener;

import app.lineapi.LineAccessTokenStore;
import app.lineapi.ChatRequests;

import app.storage.ErrorHandler;

import app.lineresult.LineApiResult;
import app.lineresult.LineErrorCode;

import app.lineclient.LineApiService;

import app.linetoken.LineCredential2;

public final class LineAccessTokenProvider implements LineApiService {
    /**
     * One shared failure result, returned whenever the stored credential is null, so that case
     * never reaches a callback.
     */
    public static final LineApiResult NULL_TOKEN_RESULT = LineApiResult.failure(LineErrorCode.INTERNAL_ERROR, new LineApiError("access token is null"));
    public final String accessToken;
    public final LineAccessTokenStore apiClient;
    public final ChatRequests sessionStore;
    public final ErrorHandler errorHandler;

    public LineAccessTokenProvider(String accessToken, LineAccessTokenStore apiClient, ChatRequests sessionStore, ErrorHandler errorHandler) {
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
    public final LineApiResult fetchProfile(CallSoundManager params) {
        return withAccessToken(new TaskDispatcher(18, this, params));
    }

    @Override
    public final LineApiResult getCurrentAccessToken() {
        return withAccessToken(new AllowCallsErrorListener(this, 4));
    }

    public final LineApiResult withAccessToken(AccessTokenCallback callback) {
        LineCredential2 token;
        try {
            token = errorHandler.getCredential();
        } catch (Exception e) {
            // Any exception from the credential lookup becomes an INTERNAL_ERROR result. Its
            // message is built by StringUtils.appendMessage from the exception and the "get access
            // token fail:" prefix.
            return LineApiResult.failure(LineErrorCode.INTERNAL_ERROR,
                    new LineApiError(StringUtils.appendMessage(e, new StringBuilder("get access token fail:"))));
        }
        if (token == null) {
            return NULL_TOKEN_RESULT;
        }
        return callback.createResult(token);
    }
}
