/*
 * Part of the backend replacement (see Backend): the methods of profiles and photos: profile.get, follow, like, blacklist, reports, uploads (photos and videos), galleries, one photo.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Profiles {

    /** Notice types as the app's notifications list reads them: a like and a friend request. */
    static final int NOTICE_LIKE = 0, NOTICE_FRIEND_REQUEST = 1;
    /** The account state that admin.blockAccount sets; the profile screen shows such an account as blocked. */
    static final int STATE_BLOCKED = 2;
    /** The one account that may use the admin.* methods (the app offers them to account 1 only). */
    static final long ADMIN_ID = 1;
    /** Items a gallery page holds. */
    static final int PAGE = 20;
    /** The feelings there are: 0 is none, 1 up to FEELINGS each have their picture under /feelings/. */
    static final int FEELINGS = 12;

    /** The profile's number fields as profile.get answers them, each with the details key that sign-up and account.saveSettings keep it under. */
    static final String[][] NUMBERS = {{"sex", "sex"}, {"age", "age"}, {"sexOrientation", "sex_orientation"},
            {"height", "height"}, {"weight", "weight"}, {"year", "year"}, {"month", "month"}, {"day", "day"},
            {"feeling", "feeling"}, {"relationshipStatus", "iStatus"}, {"politicalViews", "politicalViews"},
            {"worldView", "worldViews"}, {"personalPriority", "personalPriority"}, {"importantInOthers", "importantInOthers"},
            {"viewsOnSmoking", "smokingViews"}, {"viewsOnAlcohol", "alcoholViews"}, {"youLooking", "lookingViews"},
            {"youLike", "interestedViews"}};
    /** The profile's text fields that account.saveSettings sets. */
    static final String[] TEXTS = {"location", "facebookPage", "instagramPage", "bio"};

    private Profiles() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
        backend.serve("profile.get", (params, files) -> {
            // The profile as the viewer sees it; a look at another's profile is kept among its guests.
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Account account = backend.account(number(params, "profileId"));
            if (account == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            if (account != viewer) account.guests.put(viewer.id, System.currentTimeMillis() / 1000);
            return profile(backend, account, viewer).put("error", false);
        });
        backend.serve("profile.follow", (params, files) -> {
            // Asks to be friends; the other side sees a friend request until it answers.
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Account account = backend.account(number(params, "profileId"));
            if (account == null || account == viewer || account.blocked.contains(viewer.id)) return Backend.error(Backend.ERROR_INVALID_VALUE);
            if (!viewer.friends.contains(account.id) && viewer.requested.add(account.id)) backend.notice(account, NOTICE_FRIEND_REQUEST, viewer, 0);
            return Backend.ok().put("follow", viewer.requested.contains(account.id)).put("followersCount", followers(backend, account));
        });
        backend.serve("friends.remove", (params, files) -> {
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Account account = backend.account(number(params, "friendId"));
            if (account == null || !viewer.friends.remove(account.id)) return Backend.error(Backend.ERROR_INVALID_VALUE);
            account.friends.remove(viewer.id);
            return Backend.ok();
        });
        backend.serve("profile.like", (params, files) -> {
            // Likes a profile once; the liked account gets a notice. It is a match when the liked account already likes the viewer.
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Account account = backend.account(number(params, "profileId"));
            if (account == null || account == viewer || account.blocked.contains(viewer.id)) return Backend.error(Backend.ERROR_INVALID_VALUE);
            if (viewer.liked.add(account.id)) backend.notice(account, NOTICE_LIKE, viewer, 0);
            return Backend.ok().put("myLike", true).put("likesCount", fans(backend, account).size()).put("match", account.liked.contains(viewer.id));
        });
        backend.serve("blacklist.add", (params, files) -> {
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Account account = backend.account(number(params, "profileId"));
            if (account == null || account == viewer) return Backend.error(Backend.ERROR_INVALID_VALUE);
            viewer.blocked.add(account.id);
            return Backend.ok();
        });
        backend.serve("blacklist.remove", (params, files) -> {
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            return viewer.blocked.remove(number(params, "profileId")) ? Backend.ok() : Backend.error(Backend.ERROR_INVALID_VALUE);
        });
        backend.serve("blacklist.get", (params, files) -> {
            // The blocked accounts; one page holds them all, so the cursor comes back as 0.
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            JSONArray items = new JSONArray();
            for (long id : viewer.blocked) {
                Backend.Account blocked = backend.account(id);
                if (blocked == null) continue;
                items.put(new JSONObject().put("id", id).put("blockedUserId", id).put("blockedUserFullname", name(blocked))
                        .put("blockedUserUsername", blocked.username).put("blockedUserPhotoUrl", blocked.photoUrl)
                        .put("blockedUserVerify", blocked.verify));
            }
            return Backend.ok().put("itemId", 0).put("items", items);
        });
        backend.serve("profile.report", (params, files) -> {
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            return backend.account(number(params, "profileId")) != null ? Backend.ok() : Backend.error(Backend.ERROR_INVALID_VALUE);
        });
        backend.serve("photos.report", (params, files) -> {
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            return item(backend, params, "photoId") != null ? Backend.ok() : Backend.error(Backend.ERROR_INVALID_VALUE);
        });
        backend.serve("photos.block", (params, files) -> {
            // Takes the photo down as abuse: no list shows it any more.
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Item item = item(backend, params, "photoId");
            if (item == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            item.removed = true;
            return Backend.ok();
        });
        backend.serve("photos.remove", (params, files) -> {
            // The owner removes a photo.
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Item item = item(backend, params, "photoId");
            if (item == null || item.ownerId != viewer.id) return Backend.error(Backend.ERROR_INVALID_VALUE);
            item.removed = true;
            return Backend.ok();
        });
        backend.serve("admin.blockAccount", (params, files) -> {
            Backend.Account admin = backend.signedIn(params);
            if (admin == null || admin.id != ADMIN_ID) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Account account = backend.account(number(params, "profileId"));
            if (account == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            account.state = STATE_BLOCKED;
            return Backend.ok();
        });
        backend.serve("admin.postBlock", (params, files) -> {
            // Keeps the account out of the spotlight for "days" days (-1 for good, 0 lets it back); "hide" also hides its posts.
            Backend.Account admin = backend.signedIn(params);
            if (admin == null || admin.id != ADMIN_ID) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Account account = backend.account(number(params, "profileId"));
            if (account == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            account.details.put("postBlockDays", params.getOrDefault("days", "0"));
            account.details.put("postBlockHide", params.getOrDefault("hide", "0"));
            return Backend.ok();
        });
        backend.serve("profile.uploadPhoto", (params, files) -> upload(backend, params, files, false));
        backend.serve("profile.uploadCover", (params, files) -> upload(backend, params, files, true));
        backend.serve("photos.uploadImg", (params, files) -> {
            // Keeps a photo for a post that photos.new makes next.
            if (backend.signedIn(params) == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Upload file = files.get("uploaded_file");
            if (file == null || file.data.length == 0) return Backend.error(Backend.ERROR_INVALID_VALUE);
            String url = backend.storePhoto(file);
            return Backend.ok().put("originPhotoUrl", url).put("normalPhotoUrl", url).put("previewPhotoUrl", url);
        });
        backend.serve("video.upload", (params, files) -> {
            // Keeps a video (uploaded_video_file) and its thumbnail (uploaded_file) for a post that
            // photos.new makes next with these addresses; the feed (get_videos) then lists it. The
            // video is kept as video/mp4 whatever type the app's part names (PhotoPostFragment says text/csv).
            if (backend.signedIn(params) == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Upload thumbnail = files.get("uploaded_file"), video = files.get("uploaded_video_file");
            if (thumbnail == null || video == null || thumbnail.data.length == 0 || video.data.length == 0) return Backend.error(Backend.ERROR_INVALID_VALUE);
            String url = backend.storePhoto(thumbnail);
            return Backend.ok().put("videoUrl", backend.storeVideo(video.type.startsWith("video/") ? video.type : "video/mp4", video.data))
                    .put("originPhotoUrl", url).put("normalPhotoUrl", url).put("previewPhotoUrl", url);
        });
        backend.serve("photos.get", (params, files) -> {
            // One page of a profile's posts, newest first, older than the photoId cursor (0 from the newest).
            Backend.Account viewer = backend.signedIn(params);
            Backend.Account account = backend.account(number(params, "profileId"));
            if (account == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            List<Backend.Item> items = new ArrayList<>();
            for (Backend.Item item : backend.items.values()) if (item.ownerId == account.id && !item.removed) items.add(item);
            return page(backend, items, number(params, "photoId"), viewer, "photoId", "photos");
        });
        backend.serve("gifts.get", (params, files) -> {
            // The gifts a profile received, newest first.
            Backend.Account account = backend.account(number(params, "profileId"));
            if (backend.signedIn(params) == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            if (account == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            JSONArray items = new JSONArray();
            for (int i = account.gifts.size() - 1; i >= 0; i--) {
                Map<String, String> gift = account.gifts.get(i);
                Backend.Account from = backend.account(Long.parseLong(gift.getOrDefault("giftFromUserId", "0")));
                JSONObject json = new JSONObject(gift).put("giftToUserId", account.id);
                if (from != null) json.put("giftFromUserFullname", name(from)).put("giftFromUserUsername", from.username)
                        .put("giftFromUserPhotoUrl", from.photoUrl).put("giftFromUserVerify", from.verify);
                items.put(json);
            }
            return Backend.ok().put("itemId", 0).put("items", items);
        });
        backend.serve("images.likes", (params, files) -> {
            // The accounts that like an item; one page holds them all.
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Item item = item(backend, params, "itemId");
            if (item == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            JSONArray likers = new JSONArray();
            for (long id : item.likes) {
                Backend.Account liker = backend.account(id);
                if (liker != null) likers.put(profile(backend, liker, viewer));
            }
            return Backend.ok().put("likeId", 0).put("likers", likers);
        });
        backend.serve("feelings.get", (params, files) -> {
            // The feelings an account may show, each with its picture; the first, 0, clears the feeling.
            if (backend.signedIn(params) == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            JSONArray items = new JSONArray();
            for (int id = 0; id <= FEELINGS; id++) items.put(new JSONObject().put("id", id).put("imgUrl", backend.baseUrl() + "/feelings/" + id + ".png"));
            return Backend.ok().put("itemId", 0).put("items", items);
        });
        backend.serve("account.setFeeling", (params, files) -> {
            // 0 clears the feeling.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            long feeling = number(params, "feeling");
            if (feeling < 0 || feeling > FEELINGS) return Backend.error(Backend.ERROR_INVALID_VALUE);
            account.details.put("feeling", Long.toString(feeling));
            return Backend.ok().put("feeling", feeling);
        });
        backend.serve("account.saveSettings", (params, files) -> {
            // Keeps the profile details of the form and answers them under the names the app reads back.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            account.fullname = params.getOrDefault("fullname", account.fullname).trim();
            for (String key : TEXTS) if (params.containsKey(key)) account.details.put(key, params.get(key).trim());
            for (String[] key : NUMBERS) if (params.containsKey(key[1]) && !key[1].equals("feeling")) account.details.put(key[1], Long.toString(number(params, key[1])));
            if (params.containsKey("allowShowMyBirthday")) account.settings.put("allowShowMyBirthday", (int) number(params, "allowShowMyBirthday"));
            return Backend.ok().put("fullname", account.fullname).put("location", account.details.getOrDefault("location", ""))
                    .put("fb_page", account.details.getOrDefault("facebookPage", "")).put("instagram_page", account.details.getOrDefault("instagramPage", ""))
                    .put("status", account.details.getOrDefault("bio", "")).put("age", number(account.details, "age"))
                    .put("height", number(account.details, "height")).put("weight", number(account.details, "weight"));
        });
        backend.serve("photos.stream", (params, files) -> {
            // Everyone's posts shown in the stream, newest first.
            Backend.Account viewer = backend.signedIn(params);
            List<Backend.Item> items = new ArrayList<>();
            for (Backend.Item item : backend.items.values()) {
                if (!item.removed && !"0".equals(item.fields.get("itemShowInStream"))) items.add(item);
            }
            return page(backend, items, number(params, "itemId"), viewer, "itemId", "items");
        });
        backend.serve("video.top.stream", (params, files) -> {
            // The most liked videos first; the itemId cursor counts the ones already sent.
            Backend.Account viewer = backend.signedIn(params);
            List<Backend.Item> items = new ArrayList<>();
            for (Backend.Item item : backend.items.values()) if (!item.removed && number(item.fields, "itemType") == 1) items.add(item);
            items.sort(Comparator.comparingInt((Backend.Item item) -> item.likes.size()).reversed().thenComparing(Comparator.comparingLong((Backend.Item item) -> item.id).reversed()));
            int from = (int) Math.min(number(params, "itemId"), items.size());
            JSONArray list = new JSONArray();
            for (Backend.Item item : items.subList(from, Math.min(from + PAGE, items.size()))) list.put(image(backend, item, viewer));
            return Backend.ok().put("itemId", list.length() == PAGE ? from + PAGE : 0).put("items", list);
        });
        backend.serve("promo.get", (params, files) -> {
            // Promotions of other apps are an ad service, which this replacement does not run: it has no banners to show.
            if (backend.signedIn(params) == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            return Backend.ok().put("items", new JSONArray());
        });
    }

    /** profile.uploadPhoto and profile.uploadCover: keeps uploaded_file and makes it the account's photo or cover. */
    private static JSONObject upload(Backend backend, Map<String, String> params, Map<String, Backend.Upload> files, boolean cover) throws JSONException {
        Backend.Account account = backend.signedIn(params);
        if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
        Backend.Upload file = files.get("uploaded_file");
        if (file == null || file.data.length == 0) return Backend.error(Backend.ERROR_INVALID_VALUE);
        String url = backend.storePhoto(file);
        if (cover) {
            account.details.put("coverUrl", url);
            return Backend.ok().put("normalCoverUrl", url);
        }
        account.photoUrl = url;
        return Backend.ok().put("lowPhotoUrl", url).put("normalPhotoUrl", url);
    }

    /** One page of items, newest first, below the cursor; the reply's cursor is the last id, or 0 at the end. */
    static JSONObject page(Backend backend, List<Backend.Item> items, long cursor, Backend.Account viewer, String cursorKey, String listKey) throws JSONException {
        items.sort(Comparator.comparingLong((Backend.Item item) -> item.id).reversed());
        JSONArray list = new JSONArray();
        long last = 0;
        for (Backend.Item item : items) {
            if (cursor != 0 && item.id >= cursor) continue;
            if (list.length() == PAGE) break;
            list.put(image(backend, item, viewer));
            last = item.id;
        }
        return Backend.ok().put(cursorKey, list.length() == PAGE ? last : 0).put(listKey, list);
    }

    /** An item as the app's Image reads it. */
    static JSONObject image(Backend backend, Backend.Item item, Backend.Account viewer) throws JSONException {
        Backend.Account owner = backend.account(item.ownerId);
        return new JSONObject()
                .put("id", item.id)
                .put("itemId", item.id)
                .put("fromUserId", item.ownerId)
                .put("fromUserFullname", owner != null ? name(owner) : "")
                .put("fromUserUsername", owner != null ? owner.username : "")
                .put("fromUserPhotoUrl", owner != null ? owner.photoUrl : "")
                .put("fromUserVerify", owner != null ? owner.verify : 0)
                .put("fromUserAllowPhotosComments", owner != null ? owner.settings.getOrDefault("allowPhotosComments", 1) : 0)
                .put("imgUrl", item.fields.getOrDefault("imgUrl", ""))
                .put("videoUrl", item.fields.getOrDefault("videoUrl", ""))
                .put("comment", item.fields.getOrDefault("comment", ""))
                .put("itemType", number(item.fields, "itemType"))
                .put("likesCount", item.likes.size())
                .put("commentsCount", item.comments.size())
                .put("myLike", viewer != null && item.likes.contains(viewer.id))
                .put("timeAgo", "");
    }

    /** The profile reply of account as viewer sees it: its fields, counts, and how the two stand to each other. */
    static JSONObject profile(Backend backend, Backend.Account account, Backend.Account viewer) throws JSONException {
        JSONObject json = new JSONObject()
                .put("id", account.id)
                .put("state", account.state)
                .put("username", account.username)
                .put("fullname", account.fullname)
                .put("lowPhotoUrl", account.photoUrl)
                .put("normalPhotoUrl", account.photoUrl)
                .put("normalCoverUrl", account.details.getOrDefault("coverUrl", ""))
                .put("verify", account.verify == 1)
                .put("proMode", account.pro == 1)
                .put("online", account.accessToken != null)
                .put("friendsCount", account.friends.size())
                .put("followersCount", followers(backend, account))
                .put("likesCount", fans(backend, account).size())
                .put("giftsCount", account.gifts.size())
                .put("photosCount", photos(backend, account))
                .put("friend", viewer.friends.contains(account.id))
                .put("follow", viewer.requested.contains(account.id))
                .put("blocked", viewer.blocked.contains(account.id))
                .put("inBlackList", account.blocked.contains(viewer.id))
                .put("myLike", viewer.liked.contains(account.id))
                .put("match", viewer.liked.contains(account.id) && account.liked.contains(viewer.id));
        for (String key : TEXTS) json.put(key, account.details.getOrDefault(key, ""));
        for (String[] key : NUMBERS) json.put(key[0], number(account.details, key[1]));
        for (Map.Entry<String, Integer> setting : account.settings.entrySet()) json.put(setting.getKey(), setting.getValue());
        return json;
    }

    /** The accounts that like account, newest id first. */
    static List<Backend.Account> fans(Backend backend, Backend.Account account) {
        List<Backend.Account> fans = new ArrayList<>();
        for (Backend.Account other : backend.accounts.values()) if (other.liked.contains(account.id)) fans.add(other);
        fans.sort(Comparator.comparingLong((Backend.Account other) -> other.id).reversed());
        return fans;
    }

    /** How many accounts asked account to be friends and wait for its answer. */
    static int followers(Backend backend, Backend.Account account) {
        int count = 0;
        for (Backend.Account other : backend.accounts.values()) if (other.requested.contains(account.id)) count++;
        return count;
    }

    /** How many posts account has that are not removed. */
    static int photos(Backend backend, Backend.Account account) {
        int count = 0;
        for (Backend.Item item : backend.items.values()) if (item.ownerId == account.id && !item.removed) count++;
        return count;
    }

    /** The item named by params' key, or null when there is none or it is removed. */
    static Backend.Item item(Backend backend, Map<String, String> params, String key) {
        Backend.Item item = backend.items.get(number(params, key));
        return item == null || item.removed ? null : item;
    }

    /** The full name, or the username when there is none. */
    static String name(Backend.Account account) {
        return account.fullname == null || account.fullname.isEmpty() ? account.username : account.fullname;
    }

    /** A number parameter, 0 when absent or not a number. */
    static long number(Map<String, String> params, String key) {
        try {
            return Long.parseLong(params.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
