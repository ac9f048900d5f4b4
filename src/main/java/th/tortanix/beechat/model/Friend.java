/*
 * The Friend item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import org.json.JSONObject;

/**
 * Read-only once built: with no setters, the default constructor leaves the id at 0, the three
 * strings empty and all three flags false.
 */
public class Friend {

    private long friendUserId;
    private String friendUserFullname = "";
    private String friendUserUsername = "";
    private String friendUserPhotoUrl = "";
    private boolean friendUserPro;
    private boolean friendUserVerify;
    private boolean online;

    public Friend() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public Friend(JSONObject json) {
        // A missing or non-numeric friendUserId leaves 0, and the same holds for a key holding,
        // say, a JSON object.
        friendUserId = json.optLong("friendUserId");
        friendUserFullname = json.optString("friendUserFullname", "");
        friendUserUsername = json.optString("friendUserUsername", "");
        friendUserPhotoUrl = json.optString("friendUserPhotoUrl", "");
        // optBoolean takes a JSON boolean or the strings "true"/"false" in any case; any other
        // value, including the number 1, or a missing key gives false.
        friendUserPro = json.optBoolean("friendUserPro");
        friendUserVerify = json.optBoolean("friendUserVerify");
        online = json.optBoolean("online");
    }

    public long getFriendUserId() {
        return friendUserId;
    }

    public String getFriendUserFullname() {
        return friendUserFullname;
    }

    public String getFriendUserUsername() {
        return friendUserUsername;
    }

    public String getFriendUserPhotoUrl() {
        return friendUserPhotoUrl;
    }

    public boolean getFriendUserPro() {
        return friendUserPro;
    }

    public boolean getFriendUserVerify() {
        return friendUserVerify;
    }

    public boolean isOnline() {
        return online;
    }
}
