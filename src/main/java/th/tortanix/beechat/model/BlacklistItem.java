/*
 * The BlacklistItem item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import org.json.JSONObject;

public class BlacklistItem {

    private long blockedUserId;
    private String blockedUserFullname = "";
    private String blockedUserPhotoUrl = "";
    private int blockedUserVerify;
    private String timeAgo = "";

    public BlacklistItem() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public BlacklistItem(JSONObject json) {
        blockedUserId = json.optLong("blockedUserId");
        blockedUserFullname = json.optString("blockedUserFullname", "");
        blockedUserPhotoUrl = json.optString("blockedUserPhotoUrl", "");
        blockedUserVerify = json.optInt("blockedUserVerify");
        timeAgo = json.optString("timeAgo", "");
    }

    public long getBlockedUserId() {
        return blockedUserId;
    }

    public String getBlockedUserFullname() {
        return blockedUserFullname;
    }

    public String getBlockedUserPhotoUrl() {
        return blockedUserPhotoUrl;
    }

    public int getBlockedUserVerify() {
        return blockedUserVerify;
    }

    public String getTimeAgo() {
        return timeAgo;
    }
}
