// Stand-in for the LINE SDK's string encryption (com.linecorp.android.security.encryption), which
// is not served: ciphertext, IV and MAC, read back from their ';'-joined Base64 text form.
package com.linecorp.android.security.encryption;

import android.util.Base64;

public final class CipherData {
    private final byte[] encryptedData;
    private final byte[] initialVector;
    private final byte[] hmacValue;

    private CipherData(byte[] encryptedData, byte[] initialVector, byte[] hmacValue) {
        this.encryptedData = encryptedData;
        this.initialVector = initialVector;
        this.hmacValue = hmacValue;
    }

    public byte[] getEncryptedData() {
        return encryptedData;
    }

    public byte[] getInitialVector() {
        return initialVector;
    }

    public byte[] getHmacValue() {
        return hmacValue;
    }

    /**
     * Splits the text at ';' into exactly three Base64 fields (no line breaks), in the order
     * ciphertext, IV, MAC; any other count is rejected.
     */
    public static CipherData decodeFromBase64String(String cipherDataString) {
        String[] parts = cipherDataString.split(";", -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException("Failed to split encrypted text `" + cipherDataString + "`");
        }
        return new CipherData(
                Base64.decode(parts[0], Base64.NO_WRAP),
                Base64.decode(parts[1], Base64.NO_WRAP),
                Base64.decode(parts[2], Base64.NO_WRAP));
    }
}
