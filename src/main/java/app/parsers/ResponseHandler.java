/*
 * Turns a response body stream into its parsed JSON form.
 */
package app.parsers;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseHandler {
    Object parseJson(InputStream input) throws IOException;
}
