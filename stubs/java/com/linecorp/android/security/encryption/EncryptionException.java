// Stand-in for the LINE SDK's string encryption (com.linecorp.android.security.encryption), which
// is not served: the unchecked exception that wraps a failed encryption or decryption.
package com.linecorp.android.security.encryption;

public class EncryptionException extends RuntimeException {
    public EncryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
