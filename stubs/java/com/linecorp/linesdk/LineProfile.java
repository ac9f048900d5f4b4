// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: a LINE user's profile.
package com.linecorp.linesdk;

import androidx.annotation.NonNull;

public class LineProfile {
    private final String displayName;

    public LineProfile(String displayName) {
        this.displayName = displayName;
    }

    @NonNull
    public String getDisplayName() {
        return displayName;
    }
}
