/*
 * Reads a whole input stream as text, which a JSON response parser then parses.
 */
package streams;

import java.io.IOException;
import java.io.InputStream;

public interface StreamReader {
    String readStream(InputStream inputStream) throws IOException;
}
