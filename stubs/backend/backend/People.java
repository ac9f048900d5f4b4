/*
 * Part of the backend replacement (see Backend): the methods of main screen and people lists: nearby, search, hot game, matches, ready call list, guests, likes, friends, notifications.
 * Lists page by an offset cursor: a reply's itemId (notifyId for notifications) is the offset the
 * next page starts at, and 0 asks for the first page.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class People {

    /** Profiles a page holds. */
    static final int PAGE = 20;
    /** Kilometres in a mile: the nearby filter's distance comes in miles. */
    static final double KM_PER_MILE = 1.609344;
    /** Notice type of a friend request (the notifications list offers accept and decline for it). */
    static final int NOTICE_FRIEND_REQUEST = 1;

    /** What this area keeps per account: passed hot game profiles, the ready call flag, and what the lists showed last. */
    static final class State {
        final Set<Long> passed = ConcurrentHashMap.newKeySet();
        boolean ready;
        int noticesSeen, friendsSeen, matchesSeen;
        long guestsSeenAt;
    }

    private static final Map<Backend.Account, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Set<Backend> BACKENDS = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private People() {
    }

    static State state(Backend.Account account) {
        return STATES.computeIfAbsent(account, a -> new State());
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
        BACKENDS.add(backend);
        backend.serve("profile.getPeopleNearby", (params, files) -> signedIn(backend, params, me -> {
            // Others with a place within distance miles (the app's filter sends miles), nearest first, under the sex and orientation filters (3 and 0 are any).
            locate(me, params);
            double distance = number(params, "distance", 50) * KM_PER_MILE;
            List<Backend.Account> near = others(backend, me, a -> located(a) && km(me, a) <= distance
                    && filter(params, "sex", 3, a) && filter(params, "sex_orientation", 0, a));
            near.sort(Comparator.comparingDouble(a -> km(me, a)));
            return page(backend, me, near, params, "itemId");
        }));
        backend.serve("app.search", (params, files) -> signedIn(backend, params, me -> search(backend, me, params)));
        backend.serve("app.searchPreload", (params, files) -> signedIn(backend, params, me -> search(backend, me, params)));
        backend.serve("hotgame.get", (params, files) -> signedIn(backend, params, me -> {
            // Profiles not liked, passed or excluded yet, within distance km when both have a place (0 is any for sex here).
            locate(me, params);
            Set<String> exclude = Set.of(params.getOrDefault("exclude", "").split(","));
            double distance = number(params, "distance", 0);
            State state = state(me);
            List<Backend.Account> list = others(backend, me, a -> !me.liked.contains(a.id) && !state.passed.contains(a.id)
                    && !exclude.contains(Long.toString(a.id)) && (distance <= 0 || !located(me) || !located(a) || km(me, a) <= distance)
                    && filter(params, "sex", 0, a) && filter(params, "sex_orientation", 0, a));
            return page(backend, me, list, params, "itemId");
        }));
        backend.serve("hotgame.pass", (params, files) -> signedIn(backend, params, me -> {
            Backend.Account other = backend.account((long) number(params, "profileId", 0));
            if (other == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            state(me).passed.add(other.id);
            return Backend.ok();
        }));
        backend.serve("matches.get", (params, files) -> signedIn(backend, params, me -> {
            // Accounts that the profile liked and that liked it back.
            Backend.Account of = target(backend, params, me);
            List<Backend.Account> matches = others(backend, of, a -> of.liked.contains(a.id) && a.liked.contains(of.id));
            if (of == me && params.getOrDefault("itemId", "0").equals("0")) state(me).matchesSeen = matches.size();
            return page(backend, me, matches, params, "itemId");
        }));
        backend.serve("readycall.get", (params, files) -> signedIn(backend, params, me -> {
            // Whether this account is on the ready list, and the others on it.
            JSONArray items = new JSONArray();
            for (Backend.Account a : others(backend, me, a -> state(a).ready)) {
                items.put(profile(me, a).put("photoUrl", a.photoUrl));
            }
            return Backend.ok().put("joined", state(me).ready).put("items", items);
        }));
        backend.serve("readycall.join", (params, files) -> signedIn(backend, params, me -> {
            state(me).ready = true;
            return Backend.ok();
        }));
        backend.serve("readycall.leave", (params, files) -> signedIn(backend, params, me -> {
            state(me).ready = false;
            return Backend.ok();
        }));
        backend.serve("readycall.start", (params, files) -> signedIn(backend, params, me -> {
            // A call with someone on the ready list, from an account on it: the room both join.
            Backend.Account other = backend.account((long) number(params, "profileId", 0));
            if (other == null || other == me || !state(other).ready || !state(me).ready) return Backend.error(Backend.ERROR_INVALID_VALUE);
            return Backend.ok().put("roomId", "room_ready_" + Math.min(me.id, other.id) + "_" + Math.max(me.id, other.id));
        }));
        backend.serve("guests.get", (params, files) -> signedIn(backend, params, me -> {
            // Who looked at this profile, latest first.
            List<Backend.Account> guests = others(backend, me, a -> me.guests.containsKey(a.id));
            guests.sort(Comparator.comparingLong(a -> -me.guests.get(a.id)));
            if (params.getOrDefault("itemId", "0").equals("0")) state(me).guestsSeenAt = System.currentTimeMillis() / 1000;
            return page(backend, me, guests, params, "itemId");
        }));
        backend.serve("guests.clear", (params, files) -> signedIn(backend, params, me -> {
            me.guests.clear();
            return Backend.ok();
        }));
        backend.serve("profile.getFans", (params, files) -> signedIn(backend, params, me -> {
            Backend.Account of = target(backend, params, me);
            return page(backend, me, others(backend, of, a -> a.liked.contains(of.id)), params, "itemId");
        }));
        backend.serve("profile.getILiked", (params, files) -> signedIn(backend, params, me ->
                page(backend, me, others(backend, me, a -> me.liked.contains(a.id)), params, "itemId")));
        backend.serve("friends.get", (params, files) -> signedIn(backend, params, me -> {
            // The profile's friends, in the keys FriendsLoadListener reads.
            Backend.Account of = target(backend, params, me);
            List<Backend.Account> friends = others(backend, of, a -> of.friends.contains(a.id));
            if (of == me && params.getOrDefault("itemId", "0").equals("0")) state(me).friendsSeen = friends.size();
            int offset = (int) number(params, "itemId", 0);
            JSONArray items = new JSONArray();
            for (Backend.Account a : friends.subList(Math.min(offset, friends.size()), Math.min(offset + PAGE, friends.size()))) {
                items.put(new JSONObject().put("friendUserId", a.id).put("friendUserFullname", a.fullname)
                        .put("friendUserUsername", a.username).put("friendUserPhotoUrl", a.photoUrl)
                        .put("friendUserPro", a.pro == 1).put("friendUserVerify", a.verify == 1)
                        .put("friendUserSex", (int) detail(a, "sex", 3)).put("online", a.accessToken != null));
            }
            return Backend.ok().put("itemId", offset + items.length()).put("items", items);
        }));
        backend.serve("notifications.get", (params, files) -> signedIn(backend, params, me -> {
            // The account's notices, newest first; the first page marks them all seen.
            List<Backend.Notice> notices = new ArrayList<>(me.notices);
            Collections.reverse(notices);
            int offset = (int) number(params, "notifyId", 0);
            if (offset == 0) state(me).noticesSeen = notices.size();
            JSONArray items = new JSONArray();
            for (Backend.Notice n : notices.subList(Math.min(offset, notices.size()), Math.min(offset + PAGE, notices.size()))) {
                Backend.Account from = backend.account(n.fromId);
                items.put(new JSONObject().put("id", n.id).put("type", n.type).put("itemId", n.itemId).put("createAt", n.createAt)
                        .put("fromUserId", n.fromId).put("fromUserFullname", from != null ? from.fullname : "")
                        .put("fromUserUsername", from != null ? from.username : "")
                        .put("fromUserPhotoUrl", from != null ? from.photoUrl : "").put("timeAgo", ago(n.createAt)));
            }
            return Backend.ok().put("notifyId", offset + items.length()).put("notifications", items);
        }));
        backend.serve("friends.acceptRequest", (params, files) -> signedIn(backend, params, me -> {
            // friendId asked to be friends with this account (profile.follow): both become friends.
            Backend.Account from = backend.account((long) number(params, "friendId", 0));
            if (from == null || !from.requested.remove(me.id)) return Backend.error(Backend.ERROR_INVALID_VALUE);
            from.friends.add(me.id);
            me.friends.add(from.id);
            return Backend.ok();
        }));
    }

    /** The counters App reads from the session's account object: what is new since the lists last showed. */
    static void counters(Backend.Account account, JSONObject profile) throws JSONException {
        State state = state(account);
        int guests = 0;
        for (long at : account.guests.values()) if (at >= state.guestsSeenAt) guests++;
        int matches = 0;
        Backend backend = owner(account);
        if (backend != null) matches = others(backend, account, a -> account.liked.contains(a.id) && a.liked.contains(account.id)).size();
        profile.put("notificationsCount", Math.max(0, account.notices.size() - state.noticesSeen))
                .put("guestsCount", guests)
                .put("newFriendsCount", Math.max(0, account.friends.size() - state.friendsSeen))
                .put("newMatchesCount", Math.max(0, matches - state.matchesSeen));
    }

    private static Backend owner(Backend.Account account) {
        synchronized (BACKENDS) {
            for (Backend backend : BACKENDS) if (backend.account(account.id) == account) return backend;
        }
        return null;
    }

    interface SignedIn {
        JSONObject answer(Backend.Account me) throws JSONException;
    }

    private static JSONObject signedIn(Backend backend, Map<String, String> params, SignedIn method) throws JSONException {
        Backend.Account me = backend.signedIn(params);
        return me == null ? Backend.error(Backend.ERROR_ACCESS_TOKEN) : method.answer(me);
    }

    /** app.search and app.searchPreload: accounts whose username or name holds the query, under the filters (0 is any). */
    private static JSONObject search(Backend backend, Backend.Account me, Map<String, String> params) throws JSONException {
        String query = params.getOrDefault("query", "").trim();
        String q = query.toLowerCase();
        double ageFrom = number(params, "ageFrom", 0), ageTo = number(params, "ageTo", 0);
        List<Backend.Account> found = others(backend, me, a -> (a.username.toLowerCase().contains(q) || a.fullname.toLowerCase().contains(q))
                && filter(params, "gender", 0, a, "sex") && filter(params, "sex_orientation", 0, a)
                && (number(params, "online", 0) == 0 || a.accessToken != null)
                && (number(params, "photo", 0) == 0 || !a.photoUrl.isEmpty())
                && (number(params, "pro", 0) == 0 || a.pro == 1)
                && (!a.details.containsKey("age") || (ageFrom <= 0 || detail(a, "age", 0) >= ageFrom) && (ageTo <= 0 || detail(a, "age", 0) <= ageTo)));
        return page(backend, me, found, params, "itemId").put("itemCount", found.size()).put("query", query);
    }

    /** The page of list that the cursor under key asks for, as profiles that me sees. */
    private static JSONObject page(Backend backend, Backend.Account me, List<Backend.Account> list, Map<String, String> params, String key) throws JSONException {
        int offset = (int) number(params, key, 0);
        JSONArray items = new JSONArray();
        for (Backend.Account a : list.subList(Math.min(offset, list.size()), Math.min(offset + PAGE, list.size()))) {
            items.put(profile(me, a));
        }
        return Backend.ok().put(key, offset + items.length()).put("items", items);
    }

    /** An account as the Profile model reads it, seen by me. */
    static JSONObject profile(Backend.Account me, Backend.Account a) throws JSONException {
        JSONObject json = new JSONObject().put("id", a.id).put("username", a.username).put("fullname", a.fullname)
                .put("lowPhotoUrl", a.photoUrl).put("normalPhotoUrl", a.photoUrl)
                .put("age", (int) detail(a, "age", 0)).put("sex", (int) detail(a, "sex", 0))
                .put("sexOrientation", (int) detail(a, "sex_orientation", 0))
                .put("verify", a.verify == 1).put("proMode", a.pro == 1).put("online", a.accessToken != null)
                .put("myLike", me.liked.contains(a.id)).put("match", me.liked.contains(a.id) && a.liked.contains(me.id))
                .put("friend", me.friends.contains(a.id)).put("follow", me.requested.contains(a.id))
                .put("blocked", me.blocked.contains(a.id)).put("inBlackList", a.blocked.contains(me.id));
        if (located(a)) {
            json.put("lat", detail(a, "lat", 0)).put("lng", detail(a, "lng", 0));
            if (located(me)) json.put("distance", Math.round(km(me, a) * 10) / 10.0);
        }
        return json;
    }

    /** The account that profileId names, or me when it names none. */
    private static Backend.Account target(Backend backend, Map<String, String> params, Backend.Account me) {
        Backend.Account of = backend.account((long) number(params, "profileId", 0));
        return of != null ? of : me;
    }

    /** Every account but me that is active and passes test, newest first. */
    private static List<Backend.Account> others(Backend backend, Backend.Account me, Predicate<Backend.Account> test) {
        List<Backend.Account> list = new ArrayList<>();
        for (Backend.Account a : backend.accounts.values()) {
            if (a != me && a.state != Backend.STATE_DEACTIVATED && !me.blocked.contains(a.id) && !a.blocked.contains(me.id) && test.test(a)) list.add(a);
        }
        list.sort(Comparator.comparingLong(a -> -a.id));
        return list;
    }

    /** Whether a's detail (param's name unless given) matches param, or param holds any. */
    private static boolean filter(Map<String, String> params, String param, int any, Backend.Account a, String... detail) {
        double wanted = number(params, param, any);
        return wanted == any || detail(a, detail.length > 0 ? detail[0] : param, -1) == wanted;
    }

    /** Keeps the place that a request came from as the account's. */
    private static void locate(Backend.Account me, Map<String, String> params) {
        double lat = number(params, "lat", 0), lng = number(params, "lng", 0);
        if (lat != 0 || lng != 0) {
            me.details.put("lat", Double.toString(lat));
            me.details.put("lng", Double.toString(lng));
        }
    }

    private static boolean located(Backend.Account a) {
        return detail(a, "lat", 0) != 0 || detail(a, "lng", 0) != 0;
    }

    /** Great-circle distance between two accounts' places, in km. */
    static double km(Backend.Account a, Backend.Account b) {
        double lat1 = Math.toRadians(detail(a, "lat", 0)), lat2 = Math.toRadians(detail(b, "lat", 0));
        double dLat = lat2 - lat1, dLng = Math.toRadians(detail(b, "lng", 0) - detail(a, "lng", 0));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double detail(Backend.Account a, String key, double missing) {
        return parse(a.details.get(key), missing);
    }

    private static double number(Map<String, String> params, String key, double missing) {
        return parse(params.get(key), missing);
    }

    private static double parse(String text, double missing) {
        try {
            return text == null || text.isEmpty() ? missing : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return missing;
        }
    }

    private static String ago(long at) {
        long s = Math.max(0, System.currentTimeMillis() / 1000 - at);
        return s < 60 ? "just now" : s < 3600 ? s / 60 + " min ago" : s < 86400 ? s / 3600 + " h ago" : s / 86400 + " d ago";
    }
}
