/*
 * Part of the backend replacement (see Backend): the methods of chat: conversations, one-to-one chat, ready chat, quick match.
 * Chats are kept between two accounts, with their messages and what each side has read; one
 * account's message is listed for the other. Stickers are a small set of plain images that
 * register() stores as photos. The ready chat lists the accounts that joined it; quick match pairs
 * two waiting accounts that want the same mode and each other's gender.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

final class Chats {

    /** error_code of msg.new when the account has no messages left for a new chat (the app opens its quota dialog). */
    static final int ERROR_NO_QUOTA = 450;
    /** Messages a chat.get or chat.getPrevious page holds, and chats a dialogs_new.get page holds. */
    static final int PAGE = 20;

    /** One message of a chat. */
    static final class Message {
        final int id;
        final long fromUserId;
        final String text, imgUrl, stickerImgUrl;
        final long stickerId;
        final long createAt = System.currentTimeMillis() / 1000;
        boolean seen;

        Message(int id, long fromUserId, String text, String imgUrl, long stickerId, String stickerImgUrl) {
            this.id = id;
            this.fromUserId = fromUserId;
            this.text = text;
            this.imgUrl = imgUrl;
            this.stickerId = stickerId;
            this.stickerImgUrl = stickerImgUrl;
        }
    }

    /** A chat between the account that wrote first (fromUserId) and the other (toUserId). */
    static final class Chat {
        final int id;
        final long fromUserId, toUserId;
        final List<Message> messages = new CopyOnWriteArrayList<>();
        /** Accounts that removed the chat from their list; a new message lists it again. */
        final Set<Long> removedBy = ConcurrentHashMap.newKeySet();

        Chat(int id, long fromUserId, long toUserId) {
            this.id = id;
            this.fromUserId = fromUserId;
            this.toUserId = toUserId;
        }

        long other(long accountId) {
            return accountId == fromUserId ? toUserId : fromUserId;
        }

        boolean has(long accountId) {
            return accountId == fromUserId || accountId == toUserId;
        }

        int unreadFor(long accountId) {
            int count = 0;
            for (Message m : messages) if (m.fromUserId != accountId && !m.seen) count++;
            return count;
        }

        long lastAt() {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).createAt;
        }
    }

    /** One account waiting in quick match: the mode it wants (chat or video) and the gender (male, female, both). */
    static final class Waiting {
        final Backend.Account account;
        final String mode, gender;

        Waiting(Backend.Account account, String mode, String gender) {
            this.account = account;
            this.mode = mode;
            this.gender = gender;
        }
    }

    private Chats() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
        Map<Integer, Chat> chats = new ConcurrentHashMap<>();
        int[] nextIds = {0, 0};
        JSONArray stickers = stickers(backend);
        Set<Long> ready = new LinkedHashSet<>();
        Map<Long, Waiting> queue = new LinkedHashMap<>();
        Map<Long, JSONObject> matches = new ConcurrentHashMap<>();

        backend.serve("dialogs_new.get", (params, files) -> {
            // The account's chats with at least one message, newest first, a page older than
            // messageCreateAt (0: the newest); messageCreateAt answers the page's oldest.
            Backend.Account me = backend.signedIn(params);
            if (me == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            long before = number(params.get("messageCreateAt"));
            List<Chat> list = new ArrayList<>();
            for (Chat chat : chats.values()) {
                if (chat.has(me.id) && !chat.removedBy.contains(me.id) && !chat.messages.isEmpty()
                        && (before == 0 || chat.lastAt() < before)) list.add(chat);
            }
            list.sort((a, b) -> Long.compare(b.lastAt(), a.lastAt()) != 0 ? Long.compare(b.lastAt(), a.lastAt()) : b.id - a.id);
            JSONArray rows = new JSONArray();
            long oldest = 0;
            for (Chat chat : list.subList(0, Math.min(PAGE, list.size()))) {
                Backend.Account with = backend.account(chat.other(me.id));
                Message last = chat.messages.get(chat.messages.size() - 1);
                rows.put(new JSONObject().put("id", chat.id).put("fromUserId", chat.fromUserId).put("toUserId", chat.toUserId)
                        .put("withUserId", with.id).put("withUserFullname", with.fullname).put("withUserUsername", with.username)
                        .put("withUserPhotoUrl", with.photoUrl).put("withUserState", with.state).put("withUserVerify", with.verify)
                        .put("lastMessage", !last.text.isEmpty() ? last.text : last.stickerId != 0 ? "Sticker" : "Image")
                        .put("lastMessageAgo", ago(last.createAt)).put("newMessagesCount", chat.unreadFor(me.id))
                        .put("blocked", me.blocked.contains(with.id)));
                oldest = chat.lastAt();
            }
            return Backend.ok().put("messageCreateAt", oldest).put("chats", rows);
        });

        backend.serve("chat.get", (params, files) -> {
            // The newest page of the chat that chatId names, or of the chat with profileId; a chat
            // not started yet answers chatId 0 and no messages.
            Backend.Account me = backend.signedIn(params);
            if (me == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Chat chat = find(chats, me, params);
            long withId = chat != null ? chat.other(me.id) : number(params.get("profileId"));
            Backend.Account with = backend.account(withId);
            int unreadChats = 0;
            for (Chat c : chats.values()) if (c != chat && c.has(me.id) && c.unreadFor(me.id) > 0) unreadChats++;
            JSONObject reply = Backend.ok().put("chatId", chat != null ? chat.id : 0)
                    .put("messagesCount", chat != null ? chat.messages.size() : 0)
                    .put("chatFromUserId", chat != null ? chat.fromUserId : me.id)
                    .put("chatToUserId", chat != null ? chat.toUserId : withId)
                    .put("withUserAllowCalls", with != null ? with.settings.getOrDefault("allowCalls", 1) : 0)
                    .put("newMessagesCount", unreadChats);
            return page(reply, chat, Integer.MAX_VALUE, backend);
        });

        backend.serve("chat.getPrevious", (params, files) -> {
            // The page of messages older than msgId.
            Backend.Account me = backend.signedIn(params);
            if (me == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Chat chat = find(chats, me, params);
            if (chat == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            return page(Backend.ok().put("chatId", chat.id), chat, (int) number(params.get("msgId")), backend);
        });

        backend.serve("chat.update", (params, files) -> {
            // Marks the other side's messages in the chat as read by the account.
            Backend.Account me = backend.signedIn(params);
            if (me == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Chat chat = find(chats, me, params);
            if (chat != null) for (Message m : chat.messages) if (m.fromUserId != me.id) m.seen = true;
            return Backend.ok();
        });

        backend.serve("chat.remove", (params, files) -> {
            // Takes the chat off the account's list; the other side keeps it.
            Backend.Account me = backend.signedIn(params);
            if (me == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Chat chat = find(chats, me, params);
            if (chat == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            chat.removedBy.add(me.id);
            return Backend.ok();
        });

        backend.serve("msg.new", (params, files) -> {
            // Adds a message to the chat with profileId, starting the chat when there is none. A
            // new chat costs one of today's free messages, else one bought, unless the account is
            // pro; with none left the answer is ERROR_NO_QUOTA. The reply echoes listId.
            Backend.Account me = backend.signedIn(params);
            if (me == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            String text = params.getOrDefault("messageText", "").trim();
            String img = params.getOrDefault("messageImg", "");
            String sticker = params.getOrDefault("stickerImgUrl", "");
            long stickerId = number(params.get("stickerId"));
            Chat chat = find(chats, me, params);
            Backend.Account with = backend.account(chat != null ? chat.other(me.id) : number(params.get("profileId")));
            if (with == null || with.id == me.id || (text.isEmpty() && img.isEmpty() && stickerId == 0)) return Backend.error(Backend.ERROR_INVALID_VALUE);
            if (chat == null) {
                if (me.pro == 0 && me.dailyFreeRemaining == 0 && me.freeMessages == 0) {
                    return Backend.error(ERROR_NO_QUOTA).put("quota", Backend.quota(me));
                }
                if (me.pro == 0 && me.dailyFreeRemaining > 0) me.dailyFreeRemaining--;
                else if (me.pro == 0) me.freeMessages--;
                chat = new Chat(++nextIds[0], me.id, with.id);
                chats.put(chat.id, chat);
            }
            Message message = new Message(++nextIds[1], me.id, text, img, stickerId, sticker);
            chat.messages.add(message);
            chat.removedBy.clear();
            return Backend.ok().put("chatId", chat.id).put("chatFromUserId", chat.fromUserId).put("chatToUserId", chat.toUserId)
                    .put("listId", number(params.get("listId"))).put("message", json(message, backend)).put("quota", Backend.quota(me));
        });

        backend.serve("msg.uploadImg", (params, files) -> {
            // Stores an image for a message and answers its URL.
            Backend.Account me = backend.signedIn(params);
            if (me == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Upload file = files.get("uploaded_file");
            if (file == null || file.data.length == 0) return Backend.error(Backend.ERROR_INVALID_VALUE);
            return Backend.ok().put("imgUrl", backend.storePhoto(file));
        });

        backend.serve("stickers.get", (params, files) -> {
            Backend.Account me = backend.signedIn(params);
            return me == null ? Backend.error(Backend.ERROR_ACCESS_TOKEN) : Backend.ok().put("items", stickers);
        });

        backend.serve("get_ready_chat_users", (params, files) -> {
            // Everyone who joined the ready chat and is still active: id, name, username, imageUrl.
            JSONArray users = new JSONArray();
            for (long id : ready) {
                Backend.Account account = backend.account(id);
                if (account == null || account.state == Backend.STATE_DEACTIVATED) continue;
                users.put(new JSONObject().put("id", account.id).put("name", account.fullname)
                        .put("username", account.username).put("imageUrl", account.photoUrl));
            }
            return Backend.ok().put("users", users);
        });

        backend.serve("join_ready_chat", (params, files) -> {
            // The app sends accountId alone; the answer's message is shown to the user.
            Backend.Account account = backend.account(number(params.get("accountId")));
            if (account == null || account.state == Backend.STATE_DEACTIVATED) {
                return Backend.error(Backend.ERROR_INVALID_VALUE).put("message", "Sign in to join the ready chat");
            }
            return Backend.ok().put("message", ready.add(account.id) ? "You joined the ready chat" : "You are in the ready chat already");
        });

        backend.serve("quick_match", (params, files) -> {
            // action join / status / cancel / count. Two waiting accounts that want the same mode
            // and each other's gender are paired; each learns of it at its next status.
            String action = params.getOrDefault("action", "");
            synchronized (queue) {
                if (action.equals("count")) return Backend.ok().put("queue_count", queue.size());
                Backend.Account me = backend.signedIn(params);
                if (me == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
                switch (action) {
                    case "join": {
                        Waiting mine = new Waiting(me, params.getOrDefault("mode", "chat"), params.getOrDefault("gender", "both"));
                        queue.remove(me.id);
                        matches.remove(me.id);
                        Waiting partner = null;
                        for (Waiting other : queue.values()) {
                            if (other.mode.equals(mine.mode) && wants(mine, other.account) && wants(other, me)) {
                                partner = other;
                                break;
                            }
                        }
                        if (partner == null) {
                            queue.put(me.id, mine);
                        } else {
                            queue.remove(partner.account.id);
                            String room = "room_quick_" + Math.min(me.id, partner.account.id) + "_" + Math.max(me.id, partner.account.id);
                            matches.put(me.id, match(partner.account, mine.mode, room));
                            matches.put(partner.account.id, match(me, mine.mode, room));
                        }
                        return Backend.ok().put("queue_count", queue.size()).put("in_queue", true);
                    }
                    case "status": {
                        JSONObject match = matches.remove(me.id);
                        if (match != null) return match.put("queue_count", queue.size());
                        return Backend.ok().put("matched", false).put("in_queue", queue.containsKey(me.id)).put("queue_count", queue.size());
                    }
                    case "cancel":
                        queue.remove(me.id);
                        matches.remove(me.id);
                        return Backend.ok().put("queue_count", queue.size());
                    default:
                        return Backend.error(Backend.ERROR_INVALID_VALUE);
                }
            }
        });
    }

    /** The chat that chatId names, or the one between the account and profileId; null when there is none. */
    private static Chat find(Map<Integer, Chat> chats, Backend.Account me, Map<String, String> params) {
        Chat chat = chats.get((int) number(params.get("chatId")));
        if (chat != null) return chat.has(me.id) ? chat : null;
        long withId = number(params.get("profileId"));
        for (Chat c : chats.values()) if (c.has(me.id) && c.has(withId) && withId != me.id) return c;
        return null;
    }

    /** Puts into reply the newest PAGE messages older than beforeId, newest first, and msgId: the oldest of them. */
    private static JSONObject page(JSONObject reply, Chat chat, int beforeId, Backend backend) throws JSONException {
        JSONArray messages = new JSONArray();
        int oldest = 0;
        if (chat != null) {
            for (int i = chat.messages.size() - 1; i >= 0 && messages.length() < PAGE; i--) {
                Message m = chat.messages.get(i);
                if (m.id >= beforeId) continue;
                messages.put(json(m, backend));
                oldest = m.id;
            }
        }
        return reply.put("msgId", oldest).put("messages", messages);
    }

    private static JSONObject json(Message m, Backend backend) throws JSONException {
        Backend.Account from = backend.account(m.fromUserId);
        return new JSONObject().put("id", m.id).put("fromUserId", m.fromUserId).put("fromUserFullname", from.fullname)
                .put("fromUserUsername", from.username).put("fromUserPhotoUrl", from.photoUrl).put("fromUserState", from.state)
                .put("fromUserVerify", from.verify).put("message", m.text).put("imgUrl", m.imgUrl)
                .put("stickerId", m.stickerId).put("stickerImgUrl", m.stickerImgUrl).put("createAt", m.createAt)
                .put("seenAt", m.seen ? m.createAt : 0).put("timeAgo", ago(m.createAt));
    }

    /** Whether waiting wants to meet account: "both", or the account's sex (0 male, 1 female). */
    private static boolean wants(Waiting waiting, Backend.Account account) {
        String sex = account.details.getOrDefault("sex", "");
        return waiting.gender.equals("both") || (waiting.gender.equals("male") ? "0" : "1").equals(sex);
    }

    private static JSONObject match(Backend.Account partner, String mode, String room) throws JSONException {
        return Backend.ok().put("matched", true).put("in_queue", false).put("partner_id", partner.id)
                .put("partner_name", partner.fullname).put("mode", mode).put("room_id", room);
    }

    /** "just now", "5 min ago", "2 h ago" or "3 d ago" from a time in seconds. */
    private static String ago(long createAt) {
        long s = System.currentTimeMillis() / 1000 - createAt;
        return s < 60 ? "just now" : s < 3600 ? s / 60 + " min ago" : s < 86400 ? s / 3600 + " h ago" : s / 86400 + " d ago";
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The sticker set: a few solid squares, each in its own colour, stored as photos. */
    private static JSONArray stickers(Backend backend) {
        JSONArray items = new JSONArray();
        Color[] colors = {Color.ORANGE, Color.PINK, Color.GREEN, Color.CYAN};
        try {
            for (int i = 0; i < colors.length; i++) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = image.getGraphics();
                g.setColor(colors[i]);
                g.fillRect(0, 0, 64, 64);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                items.put(new JSONObject().put("id", i + 1).put("imgUrl", backend.storePhoto(new Backend.Upload("image/png", out.toByteArray()))));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return items;
    }
}
