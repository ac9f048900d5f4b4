// Stand-in for Google Identity Services (com.google.android.gms.auth.api.identity,
// play-services-auth), which is not served: hands out the sign-in client.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;

import androidx.annotation.NonNull;

public final class Identity {
    private Identity() {
    }

    @NonNull
    public static SignInClient getSignInClient(@NonNull Activity activity) {
        return new SignInClient(activity);
    }
}
