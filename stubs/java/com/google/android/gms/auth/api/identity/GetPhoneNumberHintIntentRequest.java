// Stand-in for Google Identity Services (com.google.android.gms.auth.api.identity,
// play-services-auth), which is not served: a request for the phone number hint screen.
package com.google.android.gms.auth.api.identity;

import androidx.annotation.NonNull;

public class GetPhoneNumberHintIntentRequest {
    private GetPhoneNumberHintIntentRequest() {
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        Builder() {
        }

        @NonNull
        public GetPhoneNumberHintIntentRequest build() {
            return new GetPhoneNumberHintIntentRequest();
        }
    }
}
