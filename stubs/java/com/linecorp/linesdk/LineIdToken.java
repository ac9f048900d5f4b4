// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the ID token of a LINE
// login.
package com.linecorp.linesdk;

import androidx.annotation.NonNull;

public class LineIdToken {
    private final String rawString;

    public LineIdToken(String rawString) {
        this.rawString = rawString;
    }

    @NonNull
    public String getRawString() {
        return rawString;
    }
}
