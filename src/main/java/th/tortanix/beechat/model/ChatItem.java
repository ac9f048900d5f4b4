/*
 * The ChatItem item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import org.json.JSONObject;

/**
 * Holds one chat message with its sender's details, text, image or sticker, and time values. It
 * can be filled in two ways. The JSON constructor reads every field from a server object. The
 * no-argument constructor plus the setters build an item field by field, and any field never set
 * keeps its default of 0 or an empty string.
 */
public class ChatItem {

    private long id;
    private long listId;
    private long fromUserId;
    private String fromUserFullname = "";
    private String fromUserUsername = "";
    private String fromUserPhotoUrl = "";
    private String message = "";
    private String imgUrl = "";
    private String stickerImgUrl = "";
    private String timeAgo = "";
    private String date = "";
    private long stickerId;
    private int fromUserState;
    private int fromUserVerify;
    private long itemId;
    private long createAt;
    private long seenAt;

    public ChatItem() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public ChatItem(JSONObject json) {
        // optLong also reads a numeric string, so "42" gives 42, and it truncates a decimal such
        // as 42.9 to 42.
        id = json.optLong("id");
        listId = json.optLong("listId");
        fromUserId = json.optLong("fromUserId");
        fromUserFullname = json.optString("fromUserFullname", "");
        fromUserUsername = json.optString("fromUserUsername", "");
        fromUserPhotoUrl = json.optString("fromUserPhotoUrl", "");
        // The text, image and sticker fields are independent. Each one missing from the reply
        // stays an empty string, so a caller can test isEmpty() without a null check.
        message = json.optString("message", "");
        imgUrl = json.optString("imgUrl", "");
        stickerImgUrl = json.optString("stickerImgUrl", "");
        timeAgo = json.optString("timeAgo", "");
        date = json.optString("date", "");
        // A missing stickerId leaves 0, the same result as a JSON value of 0, so the two cases
        // can't be told apart here.
        stickerId = json.optLong("stickerId");
        fromUserState = json.optInt("fromUserState");
        fromUserVerify = json.optInt("fromUserVerify");
        itemId = json.optLong("itemId");
        // createAt and seenAt keep the raw numbers the server sends, with 0 when a key is absent.
        createAt = json.optLong("createAt");
        seenAt = json.optLong("seenAt");
    }

    /**
     * With the no-argument constructor, these setters assemble an item field by field. They check
     * nothing, so a null string passed in is stored as null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public long getListId() {
        return listId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserFullname(String fromUserFullname) {
        this.fromUserFullname = fromUserFullname;
    }

    public void setFromUserUsername(String fromUserUsername) {
        this.fromUserUsername = fromUserUsername;
    }

    public String getFromUserPhotoUrl() {
        return fromUserPhotoUrl;
    }

    public void setFromUserPhotoUrl(String fromUserPhotoUrl) {
        this.fromUserPhotoUrl = fromUserPhotoUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getStickerImgUrl() {
        return stickerImgUrl;
    }

    public void setStickerImgUrl(String stickerImgUrl) {
        this.stickerImgUrl = stickerImgUrl;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getStickerId() {
        return stickerId;
    }

    public void setStickerId(long stickerId) {
        this.stickerId = stickerId;
    }

    public void setFromUserState(int fromUserState) {
        this.fromUserState = fromUserState;
    }

    public void setFromUserVerify(int fromUserVerify) {
        this.fromUserVerify = fromUserVerify;
    }

    public long getItemId() {
        return itemId;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getSeenAt() {
        return seenAt;
    }

    public void setSeenAt(long seenAt) {
        this.seenAt = seenAt;
    }
}
