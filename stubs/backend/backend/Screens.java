/*
 * Part of the backend replacement (see Backend): the methods of the screens that nothing in the app opens:
 * group chat rooms, the support ticket, and signing in with and linking Facebook.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class Screens {

    /** A group chat room: its members' ids and its messages in the form get_messages answers them, oldest first. */
    static final class Room {
        final int id;
        final String name;
        final Set<Long> members = ConcurrentHashMap.newKeySet();
        final List<JSONObject> messages = new CopyOnWriteArrayList<>();

        Room(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Backend backend;
    private final Map<Integer, Room> rooms = new ConcurrentHashMap<>();
    private final AtomicInteger nextRoom = new AtomicInteger(1);

    private Screens(Backend backend) {
        this.backend = backend;
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
        Screens screens = new Screens(backend);
        backend.serve("create_room", screens::createRoom);
        backend.serve("join_room", screens::joinRoom);
        backend.serve("leave_room", screens::leaveRoom);
        backend.serve("get_messages", screens::getMessages);
        backend.serve("get_members", screens::getMembers);
        backend.serve("send_message", screens::sendMessage);
        backend.serve("upload_gif", screens::uploadGif);
        backend.serve("support.sendTicket", screens::sendTicket);
        backend.serve("account.signInByFacebook", screens::signInByFacebook);
        backend.serve("account.connectToFacebook", screens::connectToFacebook);
        backend.serve("account.disconnectFromFacebook", screens::disconnectFromFacebook);
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("error", true).put("message", message);
    }

    /**
     * A room named roomName, which the signed-in account creates and is the first member of, so that
     * the room's messages and members are there for whichever of its join, message and member
     * requests arrives first.
     */
    private JSONObject createRoom(Map<String, String> params, Map<String, Backend.Upload> files) throws JSONException {
        Backend.Account account = backend.signedIn(params);
        if (account == null) return failure("Sign in first");
        String name = params.getOrDefault("roomName", "").trim();
        if (name.isEmpty()) return failure("The room needs a name");
        Room room = new Room(nextRoom.getAndIncrement(), name);
        room.members.add(account.id);
        announce(room, account.fullname + " joined");
        rooms.put(room.id, room);
        return Backend.ok().put("roomId", room.id).put("roomName", room.name);
    }

    /** The room and the signed-in account that roomId (or room_id) and the credentials name, or null. */
    private Room room(Map<String, String> params) {
        String id = params.getOrDefault("roomId", params.getOrDefault("room_id", ""));
        try {
            return rooms.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A line of the room's own, with sender 0, that tells who came or went. */
    private static void announce(Room room, String text) throws JSONException {
        room.messages.add(new JSONObject().put("fromUserId", 0).put("message", text).put("time", System.currentTimeMillis() / 1000));
    }

    private JSONObject joinRoom(Map<String, String> params, Map<String, Backend.Upload> files) throws JSONException {
        Backend.Account account = backend.signedIn(params);
        Room room = room(params);
        if (account == null || room == null) return failure("No such room");
        if (room.members.add(account.id)) announce(room, account.fullname + " joined");
        return Backend.ok().put("roomId", room.id).put("roomName", room.name);
    }

    private JSONObject leaveRoom(Map<String, String> params, Map<String, Backend.Upload> files) throws JSONException {
        Backend.Account account = backend.signedIn(params);
        Room room = room(params);
        if (account == null || room == null) return failure("No such room");
        if (room.members.remove(account.id)) announce(room, account.fullname + " left");
        return Backend.ok();
    }

    /** The room's messages, for a member only. */
    private JSONObject getMessages(Map<String, String> params, Map<String, Backend.Upload> files) throws JSONException {
        Backend.Account account = backend.signedIn(params);
        Room room = room(params);
        if (account == null || room == null || !room.members.contains(account.id)) return failure("Join the room first");
        return Backend.ok().put("messages", new JSONArray(room.messages));
    }

    /** Whoever is in the room: id, name, imageUrl and status. */
    private JSONObject getMembers(Map<String, String> params, Map<String, Backend.Upload> files) throws JSONException {
        Room room = room(params);
        if (room == null) return failure("No such room");
        JSONArray members = new JSONArray();
        for (long id : room.members) {
            Backend.Account member = backend.account(id);
            members.put(new JSONObject().put("id", member.id).put("name", member.fullname)
                    .put("imageUrl", member.photoUrl).put("status", "online"));
        }
        return Backend.ok().put("members", members);
    }

    /** A member's text or picture (imageUrl), stamped with the sender's name and photo. */
    private JSONObject sendMessage(Map<String, String> params, Map<String, Backend.Upload> files) throws JSONException {
        Backend.Account account = backend.signedIn(params);
        Room room = room(params);
        if (account == null || room == null || !room.members.contains(account.id)) return failure("Join the room first");
        String text = params.getOrDefault("message", "");
        String image = params.getOrDefault("imageUrl", "");
        if (text.trim().isEmpty() && image.isEmpty()) return failure("The message is empty");
        room.messages.add(new JSONObject().put("fromUserId", account.id).put("name", account.fullname)
                .put("photoUrl", account.photoUrl).put("imageUrl", image).put("message", text)
                .put("time", System.currentTimeMillis() / 1000));
        return Backend.ok();
    }

    /** Keeps the uploaded gif and answers the address it is served at. */
    private JSONObject uploadGif(Map<String, String> params, Map<String, Backend.Upload> files) throws JSONException {
        Backend.Upload gif = files.get("gif");
        if (gif == null || gif.data.length == 0) return failure("No file");
        return Backend.ok().put("url", backend.storePhoto(gif));
    }

    /** A ticket of the signed-in account, with all three fields filled. */
    private JSONObject sendTicket(Map<String, String> params, Map<String, Backend.Upload> files) throws JSONException {
        if (backend.signedIn(params) == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
        for (String key : new String[] {"email", "subject", "detail"}) {
            if (params.getOrDefault(key, "").isEmpty()) return failure("The " + key + " is missing");
        }
        return Backend.ok();
    }

    /** The account linked to the Facebook id, or null. */
    private Backend.Account byFacebookId(String facebookId) {
        for (Backend.Account account : backend.accounts.values()) {
            if (!facebookId.isEmpty() && facebookId.equals(account.facebookId)) return account;
        }
        return null;
    }

    /** The session of the account linked to facebookId; an unknown id is refused, and the app then offers sign-up. */
    private JSONObject signInByFacebook(Map<String, String> params, Map<String, Backend.Upload> files) throws JSONException {
        Backend.Account account = byFacebookId(params.getOrDefault("facebookId", ""));
        if (account == null) return Backend.error(Backend.ERROR_WRONG_PASSWORD);
        return Backend.session(account);
    }

    /** Links facebookId to the signed-in account; error_code 302 when another account has it. */
    private JSONObject connectToFacebook(Map<String, String> params, Map<String, Backend.Upload> files) throws JSONException {
        Backend.Account account = backend.signedIn(params);
        if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
        String facebookId = params.getOrDefault("facebookId", "");
        if (facebookId.isEmpty()) return Backend.error(Backend.ERROR_INVALID_VALUE);
        Backend.Account holder = byFacebookId(facebookId);
        if (holder != null && holder != account) return Backend.ok().put("error_code", 302);
        account.facebookId = facebookId;
        return Backend.ok().put("error_code", 0);
    }

    private JSONObject disconnectFromFacebook(Map<String, String> params, Map<String, Backend.Upload> files) throws JSONException {
        Backend.Account account = backend.signedIn(params);
        if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
        account.facebookId = "";
        return Backend.ok();
    }
}
