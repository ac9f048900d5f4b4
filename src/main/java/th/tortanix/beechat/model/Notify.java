/*
 * The Notify item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import org.json.JSONObject;

public class Notify {

    private long fromUserId;
    private long itemId;
    private String fromUserFullname = "";
    private String fromUserPhotoUrl = "";
    private String timeAgo = "";
    private int type;

    public Notify() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public Notify(JSONObject json) {
        fromUserId = json.optLong("fromUserId");
        itemId = json.optLong("itemId");
        fromUserFullname = json.optString("fromUserFullname", "");
        fromUserPhotoUrl = json.optString("fromUserPhotoUrl", "");
        timeAgo = json.optString("timeAgo", "");
        type = json.optInt("type");
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public long getItemId() {
        return itemId;
    }

    public String getFromUserFullname() {
        return fromUserFullname;
    }

    public String getFromUserPhotoUrl() {
        return fromUserPhotoUrl;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public int getType() {
        return type;
    }
}
