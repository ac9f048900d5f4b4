/*
 * The Gift item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import org.json.JSONObject;

public class Gift {

    private long id;
    private long giftFromUserId;
    private long giftToUserId;
    private String giftFromUserFullname = "";
    private String giftFromUserUsername = "";
    private String giftFromUserPhotoUrl = "";
    private int giftFromUserVerify;
    private String imgUrl = "";
    private String message = "";
    private String timeAgo = "";

    public Gift() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public Gift(JSONObject json) {
        id = json.optLong("id");
        giftFromUserId = json.optLong("giftFromUserId");
        giftToUserId = json.optLong("giftToUserId");
        giftFromUserFullname = json.optString("giftFromUserFullname", "");
        giftFromUserUsername = json.optString("giftFromUserUsername", "");
        giftFromUserPhotoUrl = json.optString("giftFromUserPhotoUrl", "");
        giftFromUserVerify = json.optInt("giftFromUserVerify");
        imgUrl = json.optString("imgUrl", "");
        message = json.optString("message", "");
        timeAgo = json.optString("timeAgo", "");
    }

    public long getId() {
        return id;
    }

    public long getGiftFromUserId() {
        return giftFromUserId;
    }

    public long getGiftToUserId() {
        return giftToUserId;
    }

    public String getGiftFromUserFullname() {
        return giftFromUserFullname;
    }

    public String getGiftFromUserUsername() {
        return giftFromUserUsername;
    }

    public String getGiftFromUserPhotoUrl() {
        return giftFromUserPhotoUrl;
    }

    public int getGiftFromUserVerify() {
        return giftFromUserVerify;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getTimeAgo() {
        return timeAgo;
    }
}
