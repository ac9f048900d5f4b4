/*
 * Work that withAccessToken runs with a non-null credential to build its result.
 */
package app.auth;

import app.lineresult.LineApiResult;
import app.linetoken.LineCredential2;

public interface AccessTokenCallback {
	LineApiResult createResult(LineCredential2 credential);
}
