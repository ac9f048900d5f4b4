/*
 * The Comment item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import org.json.JSONObject;

/**
 * Read-only once built: there are no setters, so a Comment made with the no-argument constructor
 * keeps ids of 0 and empty strings, and a parsed one keeps what the reply held.
 */
public class Comment {

    /**
     * Ids start at 0, the same value optLong gives for a missing or non-numeric key, so a 0 here
     * cannot be told apart from an absent id.
     */
    private long id;
    private long fromUserId;
    private long replyToUserId;
    /**
     * Each string starts as the empty string, so getters on a default-built object return ""
     * rather than null.
     */
    private String fromUserFullname = "";
    private String fromUserUsername = "";
    private String fromUserPhotoUrl = "";
    private String replyToUserFullname = "";
    private String replyToUserUsername = "";
    private String text = "";
    private String timeAgo = "";
    private long fromUserpostId;

    public Comment() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public Comment(JSONObject json) {
        // optLong takes a JSON number or a numeric string, so 42 and "42" both give 42; a key
        // holding anything else gives 0.
        id = json.optLong("id");
        fromUserId = json.optLong("fromUserId");
        replyToUserId = json.optLong("replyToUserId");
        fromUserFullname = json.optString("fromUserFullname", "");
        fromUserUsername = json.optString("fromUserUsername", "");
        fromUserPhotoUrl = json.optString("fromUserPhotoUrl", "");
        replyToUserFullname = json.optString("replyToUserFullname", "");
        replyToUserUsername = json.optString("replyToUserUsername", "");
        // A key present with a non-string value is turned into its text, so a number 5 under
        // "text" reads as "5".
        text = json.optString("text", "");
        timeAgo = json.optString("timeAgo", "");
        fromUserpostId = json.optLong("fromUserpostId");
    }

    public long getId() {
        return id;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public long getReplyToUserId() {
        return replyToUserId;
    }

    public String getFromUserFullname() {
        return fromUserFullname;
    }

    public String getFromUserUsername() {
        return fromUserUsername;
    }

    public String getFromUserPhotoUrl() {
        return fromUserPhotoUrl;
    }

    public String getReplyToUserFullname() {
        return replyToUserFullname;
    }

    public String getReplyToUserUsername() {
        return replyToUserUsername;
    }

    public String getText() {
        return text;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public long getFromUserpostId() {
        return fromUserpostId;
    }
}
