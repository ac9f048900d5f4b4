/*
 * Part of the backend replacement (see Backend): the methods of settings, linked accounts, Google and LINE sign-in, location, feedback.
 * Google and LINE can't be reached, so a provider's token is taken as naming its user: the sign-in stand-ins hand out the
 * account they are told to, and the same token links that user to an account and signs it in later.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Settings {

    /** error_code for a Google or LINE user that no account is linked to (the app then opens the sign-up form). */
    static final int ERROR_NOT_LINKED = 307;
    /** error_code for linking a Google or LINE user that another account has (read as "can't complete the request"). */
    static final int ERROR_LINKED_ELSEWHERE = 304;
    /** feedback.send's form errors: category, message, e-mail, permission, attached file. */
    static final int ERROR_FEEDBACK_CATEGORY = 1001, ERROR_FEEDBACK_MESSAGE = 1002, ERROR_FEEDBACK_EMAIL = 1003,
            ERROR_FEEDBACK_PERMISSION = 1004, ERROR_FEEDBACK_MEDIA = 1005;

    private static final List<String> CATEGORIES = Arrays.asList("bug", "general", "other", "report_user", "child_safety");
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
        backend.serve("account.google382", (params, files) -> linked(backend, "googleId", params));
        backend.serve("account.line", (params, files) -> linked(backend, "lineId", params));
        backend.serve("account.setGeoLocation", (params, files) -> {
            // Keeps the account's last known place.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            try {
                account.details.put("lat", Double.toString(Double.parseDouble(params.getOrDefault("lat", ""))));
                account.details.put("lng", Double.toString(Double.parseDouble(params.getOrDefault("lng", ""))));
            } catch (NumberFormatException e) {
                return Backend.error(Backend.ERROR_INVALID_VALUE);
            }
            return Backend.ok();
        });
        backend.serve("feedback.send", (params, files) -> {
            // Keeps a report from the feedback form, signed in or not; a report about a user needs an account.
            Backend.Account account = backend.signedIn(params);
            String category = params.getOrDefault("category", "");
            String message = params.getOrDefault("message", "").trim();
            String email = params.getOrDefault("email", "").trim();
            Backend.Upload file = files.get("uploaded_file");
            if (!CATEGORIES.contains(category)) return Backend.error(ERROR_FEEDBACK_CATEGORY);
            if (message.codePointCount(0, message.length()) < 10) return Backend.error(ERROR_FEEDBACK_MESSAGE);
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Backend.error(ERROR_FEEDBACK_EMAIL);
            boolean anonymous = params.getOrDefault("accountId", "0").equals("0");
            if (account == null && (!anonymous || category.equals("report_user"))) return Backend.error(ERROR_FEEDBACK_PERMISSION);
            if (file != null && (file.data.length == 0 || !file.type.startsWith("image/"))) return Backend.error(ERROR_FEEDBACK_MEDIA);
            Map<String, String> report = new HashMap<>(params);
            report.remove("accessToken");
            if (file != null) report.put("uploaded_file", backend.storePhoto(file));
            backend.reports.add(report);
            return Backend.ok();
        });
    }

    /**
     * account.google382 and account.line. With an action (sent with account_id and access_token) they manage the
     * account's link to that provider: "status" answers both links, "connect" links the user id_token names, any other
     * action unlinks. Without one they sign in the account linked to the id_token's user.
     */
    private static JSONObject linked(Backend backend, String link, Map<String, String> params) throws JSONException {
        String user = params.getOrDefault("id_token", "").trim();
        String action = params.get("action");
        if (action == null) {
            Backend.Account account = user.isEmpty() ? null : byLink(backend, link, user);
            if (account == null) return Backend.error(ERROR_NOT_LINKED);
            if (account.state == Backend.STATE_DEACTIVATED) return Backend.error(Backend.ERROR_ACCOUNT_DISABLED);
            account.accessToken = backend.newToken();
            return Backend.session(account).put("checkupdate", !Backend.older(params.getOrDefault("app_version", backend.minAppVersion), backend.minAppVersion));
        }
        Map<String, String> session = new HashMap<>();
        session.put("accountId", params.getOrDefault("account_id", "0"));
        session.put("accessToken", params.getOrDefault("access_token", ""));
        Backend.Account account = backend.signedIn(session);
        if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
        if (action.equals("connect")) {
            if (user.isEmpty()) return Backend.error(Backend.ERROR_INVALID_VALUE);
            Backend.Account other = byLink(backend, link, user);
            if (other != null && other != account) return Backend.error(ERROR_LINKED_ELSEWHERE);
            account.details.put(link, user);
        } else if (!action.equals("status")) {
            account.details.remove(link);
        }
        return Backend.ok()
                .put("googleConnected", account.details.containsKey("googleId"))
                .put("lineConnected", account.details.containsKey("lineId"));
    }

    private static Backend.Account byLink(Backend backend, String link, String user) {
        for (Backend.Account account : backend.accounts.values()) {
            if (user.equals(account.details.get(link))) return account;
        }
        return null;
    }

    private static Integer number(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
