/*
 * Part of the backend replacement (see Backend): the methods of what the push messages need: the device token.
 * The replacement sends no push; it keeps the token that a sign-up, sign-in or authorize carries.
 */
package backend;

import java.util.Map;

final class Push {

    private Push() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
    }

    /** Keeps the device's push token that a session request carries (gcm_regId, or fcm_regId), when it has one. */
    static void keepToken(Backend.Account account, Map<String, String> params) {
        String token = params.getOrDefault("gcm_regId", params.getOrDefault("fcm_regId", ""));
        if (!token.isEmpty()) account.gcmRegId = token;
    }
}
