/*
 * Part of the backend replacement (see Backend): the methods of settings, linked accounts, Google and LINE sign-in, location, feedback.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Settings {

    private static final String[] ALLOW = {"Messages", "PhotosComments", "Calls", "GuestsGCM", "MatchesGCM", "LikesGCM",
            "FollowersGCM", "MessagesGCM", "GiftsGCM"};
    private static final String[] PRIVACY = {"allowShowMyLikes", "allowShowMyGifts", "allowShowMyFriends",
            "allowShowMyGallery", "allowShowMyInfo"};

    private Settings() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
        for (String name : ALLOW) {
            // account.setAllowX: keeps allowX (a number) for the account and answers it back.
            String key = "allow" + name;
            backend.serve("account.setAllow" + name, (params, files) -> {
                Backend.Account account = backend.signedIn(params);
                if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
                Integer value = number(params.get(key));
                if (value == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
                account.settings.put(key, value);
                return Backend.ok().put(key, value);
            });
        }
        backend.serve("account.setPrivacySettings", (params, files) -> {
            // Keeps the five allowShowMy* values that are sent and answers all five.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            JSONObject reply = Backend.ok();
            for (String key : PRIVACY) {
                Integer value = number(params.get(key));
                if (value != null) account.settings.put(key, value);
                reply.put(key, account.settings.getOrDefault(key, 1));
            }
            return reply;
        });
    }

    private static Integer number(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
