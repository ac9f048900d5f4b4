/*
 * The Chat item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import org.json.JSONObject;

/**
 * Holds one conversation summary from a server JSON object: the other user, the last message and
 * its age, an unread count and a blocked flag. Every field is set once in the JSON constructor,
 * and only newMessagesCount can change afterwards, through its setter.
 */
public class Chat {

    private int id;
    private long fromUserId;
    private long toUserId;
    private long withUserId;
    private String withUserFullname = "";
    private String withUserUsername = "";
    private String withUserPhotoUrl = "";
    private String lastMessage = "";
    private String lastMessageAgo = "";
    private int withUserState;
    private int withUserVerify;
    private int newMessagesCount;
    private boolean blocked;

    public Chat() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public Chat(JSONObject json) {
        // The chat id is read as an int, while the user ids are longs; optInt gives 0 when the key
        // is missing or its value is not a number.
        id = json.optInt("id");
        fromUserId = json.optLong("fromUserId");
        toUserId = json.optLong("toUserId");
        withUserId = json.optLong("withUserId");
        withUserFullname = json.optString("withUserFullname", "");
        withUserUsername = json.optString("withUserUsername", "");
        withUserPhotoUrl = json.optString("withUserPhotoUrl", "");
        lastMessage = json.optString("lastMessage", "");
        lastMessageAgo = json.optString("lastMessageAgo", "");
        withUserState = json.optInt("withUserState");
        withUserVerify = json.optInt("withUserVerify");
        newMessagesCount = json.optInt("newMessagesCount");
        // optBoolean accepts true or the string "true" in any letter case; any other value, or no
        // key, gives false.
        blocked = json.optBoolean("blocked");
    }

    public int getId() {
        return id;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public long getWithUserId() {
        return withUserId;
    }

    public String getWithUserFullname() {
        return withUserFullname;
    }

    public String getWithUserUsername() {
        return withUserUsername;
    }

    public String getWithUserPhotoUrl() {
        return withUserPhotoUrl;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getLastMessageAgo() {
        return lastMessageAgo;
    }

    public int getWithUserState() {
        return withUserState;
    }

    public int getWithUserVerify() {
        return withUserVerify;
    }

    public int getNewMessagesCount() {
        return newMessagesCount;
    }

    /**
     * The only mutator: the unread count can be changed in place, for example from 3 to 0, while
     * every other field keeps the value read from JSON.
     */
    public void setNewMessagesCount(int newMessagesCount) {
        this.newMessagesCount = newMessagesCount;
    }

    public boolean getBlocked() {
        return blocked;
    }
}
