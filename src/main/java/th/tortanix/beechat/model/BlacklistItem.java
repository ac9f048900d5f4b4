/*
 * The BlacklistItem item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Holds one blocked-user entry read from a server JSON object and lets it pass between Android
 * components as a Parcelable. It is filled by either the JSON constructor or the Parcel
 * constructor, and has no setters. A Parcel carries no field names, so writeToParcel and the
 * Parcel constructor must handle the same five fields in the same order and types.
 */
public class BlacklistItem implements Parcelable {

    private long blockedUserId;
    private String blockedUserFullname = "";
    private String blockedUserPhotoUrl = "";
    private int blockedUserVerify;
    private String timeAgo = "";

    public BlacklistItem() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public BlacklistItem(JSONObject json) {
        // optLong also takes a numeric string, so "42" gives 42; a non-numeric value gives 0.
        blockedUserId = json.optLong("blockedUserId");
        blockedUserFullname = json.optString("blockedUserFullname", "");
        blockedUserPhotoUrl = json.optString("blockedUserPhotoUrl", "");
        blockedUserVerify = json.optInt("blockedUserVerify");
        timeAgo = json.optString("timeAgo", "");
    }

    /**
     * Reads in exactly the order writeToParcel writes: long, string, string, int, string.
     * Reordering either side shifts every later value into the wrong field.
     */
    protected BlacklistItem(Parcel in) {
        blockedUserId = in.readLong();
        blockedUserFullname = in.readString();
        blockedUserPhotoUrl = in.readString();
        blockedUserVerify = in.readInt();
        timeAgo = in.readString();
    }

    public static final Creator<BlacklistItem> CREATOR = new Creator<BlacklistItem>() {
        @Override
        public BlacklistItem createFromParcel(Parcel in) {
            return new BlacklistItem(in);
        }

        @Override
        public BlacklistItem[] newArray(int size) {
            return new BlacklistItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(blockedUserId);
        out.writeString(blockedUserFullname);
        out.writeString(blockedUserPhotoUrl);
        out.writeInt(blockedUserVerify);
        out.writeString(timeAgo);
    }

    @Override
    public int describeContents() {
        return 0;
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
