/*
 * Part of the backend replacement (see Backend): the methods of the video feed. get_videos lists
 * the posted videos; images.like, images.get, images.comment and images.commentRemove like and
 * comment on an item (a video is an item with a videoUrl); the video files themselves are served
 * under PATH. The video report goes to photos.report, the report on any item.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Videos {

    /** Path under which video files are served. */
    static final String PATH = "/videos/";

    /** Notice types that the app's notifications list reads: a like and a comment on an item. */
    static final int NOTICE_ITEM_LIKE = 7, NOTICE_ITEM_COMMENT = 8;

    private Videos() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
        backend.route(PATH, exchange -> Backend.serveUpload(exchange, backend.videoFiles.get(exchange.getRequestURI().getPath().substring(PATH.length()))));
        backend.serve("get_videos", (params, files) -> {
            // Every video posted, newest first, as seen by accountId (which needs no token here).
            Backend.Account viewer = backend.account(number(params, "accountId"));
            List<Backend.Item> videos = new ArrayList<>();
            for (Backend.Item item : backend.items.values()) {
                if (!item.removed && !item.fields.getOrDefault("videoUrl", "").isEmpty()) videos.add(item);
            }
            videos.sort(Comparator.comparingLong((Backend.Item item) -> item.id).reversed());
            JSONArray list = new JSONArray();
            for (Backend.Item item : videos) {
                Backend.Account owner = backend.account(item.ownerId);
                list.put(item(item, owner, viewer)
                        .put("caption", item.fields.getOrDefault("comment", ""))
                        .put("pro", owner.pro));
            }
            return Backend.ok().put("videos", list);
        });
        backend.serve("images.like", (params, files) -> {
            // Likes the item, or takes the like back when the account already likes it.
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Item item = item(backend, params);
            if (item == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            if (!item.likes.remove(viewer.id)) {
                item.likes.add(viewer.id);
                if (item.ownerId != viewer.id) backend.notice(backend.account(item.ownerId), NOTICE_ITEM_LIKE, viewer, item.id);
            }
            return Backend.ok().put("itemId", item.id).put("likesCount", item.likes.size()).put("myLike", item.likes.contains(viewer.id));
        });
        backend.serve("images.get", (params, files) -> {
            // The item and its comments, newest first.
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Item item = item(backend, params);
            if (item == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            JSONArray comments = new JSONArray();
            for (int i = item.comments.size() - 1; i >= 0; i--) comments.put(comment(backend, item, item.comments.get(i)));
            return Backend.ok()
                    .put("itemId", item.id)
                    .put("items", new JSONArray().put(item(item, backend.account(item.ownerId), viewer)))
                    .put("comments", new JSONObject().put("comments", comments));
        });
        backend.serve("images.comment", (params, files) -> {
            // Adds commentText to the item and answers the new comment.
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Item item = item(backend, params);
            String text = params.getOrDefault("commentText", "").trim();
            if (item == null || text.isEmpty()) return Backend.error(Backend.ERROR_INVALID_VALUE);
            Backend.Comment comment = new Backend.Comment(backend.newId(), viewer.id, text);
            item.comments.add(comment);
            if (item.ownerId != viewer.id) backend.notice(backend.account(item.ownerId), NOTICE_ITEM_COMMENT, viewer, item.id);
            return Backend.ok().put("comment", comment(backend, item, comment));
        });
        backend.serve("images.commentRemove", (params, files) -> {
            // Its author or the item's owner may remove a comment.
            Backend.Account viewer = backend.signedIn(params);
            if (viewer == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            long id = number(params, "commentId");
            for (Backend.Item item : backend.items.values()) {
                for (Backend.Comment comment : item.comments) {
                    if (comment.id != id) continue;
                    if (comment.fromId != viewer.id && item.ownerId != viewer.id) return Backend.error(Backend.ERROR_INVALID_VALUE);
                    item.comments.remove(comment);
                    return Backend.ok();
                }
            }
            return Backend.error(Backend.ERROR_INVALID_VALUE);
        });
    }

    /** The item as the app's Image and VideoItem read it, as viewer (may be null) sees it. */
    private static JSONObject item(Backend.Item item, Backend.Account owner, Backend.Account viewer) throws JSONException {
        JSONObject json = new JSONObject()
                .put("id", item.id)
                .put("itemId", item.id)
                .put("fromUserId", owner.id)
                .put("fromUserUsername", owner.username)
                .put("fromUserFullname", owner.fullname)
                .put("fromUserPhotoUrl", owner.photoUrl)
                .put("fromUserVerify", owner.verify)
                .put("fromUserAllowPhotosComments", owner.settings.getOrDefault("allowPhotosComments", 1))
                .put("likesCount", item.likes.size())
                .put("commentsCount", item.comments.size())
                .put("myLike", viewer != null && item.likes.contains(viewer.id));
        for (Map.Entry<String, String> field : item.fields.entrySet()) {
            if (!json.has(field.getKey())) json.put(field.getKey(), field.getValue());
        }
        return json;
    }

    /** A comment as the app's Comment reads it; fromUserpostId is the item's owner. */
    private static JSONObject comment(Backend backend, Backend.Item item, Backend.Comment comment) throws JSONException {
        Backend.Account author = backend.account(comment.fromId);
        return new JSONObject()
                .put("id", comment.id)
                .put("fromUserId", author.id)
                .put("fromUserUsername", author.username)
                .put("fromUserFullname", author.fullname)
                .put("fromUserPhotoUrl", author.photoUrl)
                .put("fromUserpostId", item.ownerId)
                .put("text", comment.text)
                .put("createAt", comment.createAt);
    }

    /** The item that itemId names, or null when there is none or it was removed. */
    private static Backend.Item item(Backend backend, Map<String, String> params) {
        Backend.Item item = backend.items.get(number(params, "itemId"));
        return item == null || item.removed ? null : item;
    }

    private static long number(Map<String, String> params, String key) {
        try {
            return Long.parseLong(params.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
