// Stand-in for Google Identity Services (com.google.android.gms.auth.api.identity,
// play-services-auth), which is not served: the phone number hint. Google cannot be reached in
// this build, so no hint is offered unless test code gives the number the phone would offer. The
// hint's picker is then an activity whose intent carries that number; its result, the same intent,
// is what getPhoneNumberFromIntent reads.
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
    private static final String EXTRA_PHONE_NUMBER = "phone_number";

    /** Set by test code only: the number the hint offers; null, no hint can be had. */
    public static volatile String phoneNumberHint;

    /** The request code of the last hint's picker: each hint gets its own, so it keeps its own number. */
    private static final java.util.concurrent.atomic.AtomicInteger hints = new java.util.concurrent.atomic.AtomicInteger();

    private final Context context;

    SignInClient(@NonNull Context context) {
        this.context = context;
    }

    /** Fails at once without a number, as Google Play services would without a reachable Google account. */
    @NonNull
    public Task<PendingIntent> getPhoneNumberHintIntent(@NonNull GetPhoneNumberHintIntentRequest request) {
        String number = phoneNumberHint;
        if (number == null) return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        Intent picker = new Intent("com.google.android.gms.auth.api.phone.HINT").putExtra(EXTRA_PHONE_NUMBER, number);
        return Tasks.forResult(PendingIntent.getActivity(context, hints.incrementAndGet(), picker, PendingIntent.FLAG_IMMUTABLE));
    }

    @NonNull
    public String getPhoneNumberFromIntent(@Nullable Intent data) throws ApiException {
        String number = data == null ? null : data.getStringExtra(EXTRA_PHONE_NUMBER);
        if (number == null) throw new ApiException(Status.RESULT_INTERNAL_ERROR);
        return number;
    }
}
