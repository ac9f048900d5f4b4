/*
 * Part of the backend replacement (see Backend): the methods of video and voice calls: billing, ready call, and the socket.io signaling.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.socket.socketio.server.SocketIoSocket;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Calls implements Signaling.Handler {

    /** Coins that a call costs when it starts and for each further minute, unless the caller is pro or VIP. */
    public static final int CALL_MINUTE_COST = 10;
    /** error_code of a chat.notify whose caller has fewer coins than a minute costs. */
    static final int ERROR_LOW_BALANCE = 402;
    /** How long TURN credentials stay valid, in seconds. */
    static final long CREDENTIALS_TTL = 24 * 3600;

    private final Backend backend;
    /** The TURN server's shared secret, from which the time-limited passwords are made. */
    private final String turnSecret;
    /** Room id to the account a call there goes to: room_chat_<chatId> from chat.notify, room_ready_<id> by its name. */
    private final Map<String, Long> callees = new ConcurrentHashMap<>();
    /** Room id to the account that started the last call there (chat.notify). */
    private final Map<String, Long> callers = new ConcurrentHashMap<>();
    /** Room id to the two accounts of an answered call there, until it ends. */
    private final Map<String, Set<Long>> answered = new ConcurrentHashMap<>();
    /** Accounts that readycall.busy marked busy. */
    private final Set<Long> busy = ConcurrentHashMap.newKeySet();

    private Calls(Backend backend) {
        this.backend = backend;
        this.turnSecret = backend.newToken();
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
        Calls calls = new Calls(backend);
        Signaling signaling = new Signaling(calls);
        backend.route("/socket.io/", signaling::handle);
        backend.serve("chat.notify", calls::notifyCall);
        backend.serve("readycall.busy", (params, files) -> {
            // Marks the account busy (busy=1) or free for calls; a call to a busy account gets user-busy.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            if ("1".equals(params.get("busy"))) calls.busy.add(account.id);
            else calls.busy.remove(account.id);
            return Backend.ok();
        });
        backend.serve("call.getCredentials", calls::credentials);
    }

    /**
     * chat.notify: the start of a call (deductType=start) or each further minute (minute). Both
     * cost CALL_MINUTE_COST coins unless the caller is pro or VIP; with too few coins it answers
     * ERROR_LOW_BALANCE and the balance. A start notes the caller and the callee of the call's room: of the chat's
     * chatFromUserId and chatToUserId, who started the chat and whom it went to, the one that is not the caller.
     */
    private JSONObject notifyCall(Map<String, String> params, Map<String, Backend.Upload> files) throws JSONException {
        Backend.Account account = backend.signedIn(params);
        if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
        String type = params.getOrDefault("deductType", "");
        if (!type.equals("start") && !type.equals("minute")) return Backend.error(Backend.ERROR_INVALID_VALUE);
        if (type.equals("start")) {
            Backend.Account callee;
            try {
                long to = Long.parseLong(params.getOrDefault("chatToUserId", "0"));
                callee = backend.account(to != account.id ? to : Long.parseLong(params.getOrDefault("chatFromUserId", "0")));
            } catch (NumberFormatException e) {
                callee = null;
            }
            if (callee == null || callee.blocked.contains(account.id)) return Backend.error(Backend.ERROR_INVALID_VALUE);
            // A chat's call goes to room_chat_<chatId>; a ready call (no chat) to room_ready_<callee>.
            String chatId = params.getOrDefault("chatId", "0");
            String room = chatId.equals("0") ? "room_ready_" + callee.id : "room_chat_" + chatId;
            callees.put(room, callee.id);
            callers.put(room, account.id);
        }
        if (account.pro != 1 && account.vip <= 0) {
            if (account.balance < CALL_MINUTE_COST) return Backend.error(ERROR_LOW_BALANCE).put("balance", account.balance);
            account.balance -= CALL_MINUTE_COST;
        }
        return Backend.ok().put("balance", account.balance);
    }

    /** call.getCredentials: a STUN server and a TURN server with a password that expires (the TURN REST scheme). */
    private JSONObject credentials(Map<String, String> params, Map<String, Backend.Upload> files) throws JSONException {
        Backend.Account account = backend.signedIn(params);
        if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
        String username = (System.currentTimeMillis() / 1000 + CREDENTIALS_TTL) + ":" + account.id;
        String password;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(turnSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            password = Base64.getEncoder().encodeToString(mac.doFinal(username.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
        String host = backend.baseUrl().replaceFirst("^http://", "").replaceFirst(":\\d+$", "");
        return Backend.ok().put("iceServers", new JSONArray()
                .put(new JSONObject().put("urls", new JSONArray().put("stun:" + host + ":3478")))
                .put(new JSONObject().put("urls", new JSONArray().put("turn:" + host + ":3478"))
                        .put("username", username).put("credential", password)));
    }

    /** The account a call in room goes to, or null when the room names none. */
    private Long callee(String room) {
        if (room.startsWith("room_ready_")) {
            try {
                return Long.parseLong(room.substring("room_ready_".length()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return callees.get(room);
    }

    /** Whether account is marked busy or is in an answered call in a room other than room. */
    private boolean busy(Long account, String room) {
        if (account == null) return false;
        if (busy.contains(account)) return true;
        for (Map.Entry<String, Set<Long>> call : answered.entrySet()) {
            if (!call.getKey().equals(room) && call.getValue().contains(account)) return true;
        }
        return false;
    }

    /** Room id to the last call-user payload sent there and its sender, for a socket that joins later. */
    private final Map<String, Object[]> offers = new ConcurrentHashMap<>();

    /** The signaling events: a sender joins the room that its event names, and the room's other sockets get the relay. */
    @Override
    public void onEvent(SocketIoSocket from, String event, Object data) {
        if (event.equals("join-room")) {
            String room = String.valueOf(data);
            from.joinRoom(room);
            Object[] offer = offers.get(room);
            if (offer != null && offer[1] != from) from.send("incoming-call", offer[0]);
            return;
        }
        if (!(data instanceof JSONObject)) return;
        JSONObject payload = (JSONObject) data;
        String room = payload.optString("roomId", "");
        if (room.isEmpty()) return;
        from.joinRoom(room);
        switch (event) {
            case "call-user":
                if (busy(callee(room), room)) {
                    from.send("user-busy", payload);
                    return;
                }
                offers.put(room, new Object[] {payload, from});
                from.broadcast(room, "incoming-call", payload);
                break;
            case "make-answer": {
                offers.remove(room);
                Set<Long> parties = ConcurrentHashMap.newKeySet();
                if (callee(room) != null) parties.add(callee(room));
                if (callers.containsKey(room)) parties.add(callers.get(room));
                answered.put(room, parties);
                from.broadcast(room, "call-accepted", payload);
                break;
            }
            case "ice-candidate":
                // The receiver reads sdpMid, sdpMLineIndex and candidate at the top level.
                from.broadcast(room, "ice-candidate", payload.optJSONObject("candidate") != null ? payload.optJSONObject("candidate") : payload);
                break;
            case "end-call":
                offers.remove(room);
                answered.remove(room);
                from.broadcast(room, "call-ended", payload);
                break;
            default:
                break;
        }
    }
}
