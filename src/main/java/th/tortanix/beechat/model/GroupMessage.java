/*
 * The GroupMessage item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import org.json.JSONObject;

public class GroupMessage {

    private long fromUserId;
    private String name = "";
    private String photoUrl = "";
    private String imageUrl = "";
    private String message = "";
    private long time;

    public GroupMessage() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public GroupMessage(JSONObject json) {
        fromUserId = json.optLong("fromUserId");
        name = json.optString("name", "");
        photoUrl = json.optString("photoUrl", "");
        imageUrl = json.optString("imageUrl", "");
        message = json.optString("message", "");
        time = json.optLong("time");
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }
}
