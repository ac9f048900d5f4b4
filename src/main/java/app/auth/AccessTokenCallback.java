/*
 * Work that withAccessToken runs with a non-null credential to build its result.
 */
package app.auth;

import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.internal.InternalAccessToken;

public interface AccessTokenCallback {
	LineApiResponse createResult(InternalAccessToken credential);
}
