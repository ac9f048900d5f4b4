// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the result of a LINE API
// call, either data or a response code with error details.
package com.linecorp.linesdk;

public class LineApiResponse<R> {
    private final LineApiResponseCode responseCode;
    private final LineApiError errorData;

    private LineApiResponse(LineApiResponseCode responseCode, LineApiError errorData) {
        this.responseCode = responseCode;
        this.errorData = errorData;
    }

    public static <T> LineApiResponse<T> createAsError(LineApiResponseCode responseCode, LineApiError errorData) {
        return new LineApiResponse<>(responseCode, errorData);
    }
}
