// Stand-in for Google Identity Services (com.google.android.gms.auth.api.identity,
// play-services-auth), which is not served: the phone number hint. Google cannot be reached in
// this build, so no hint can be offered and no phone number is ever read from a result.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SignInClient {
    SignInClient(@NonNull Context context) {
    }

    /** Fails at once, as Google Play services would without a reachable Google account. */
    @NonNull
    public Task<PendingIntent> getPhoneNumberHintIntent(@NonNull GetPhoneNumberHintIntentRequest request) {
        return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
    }

    @NonNull
    public String getPhoneNumberFromIntent(@Nullable Intent data) throws ApiException {
        throw new ApiException(Status.RESULT_INTERNAL_ERROR);
    }
}
