/*
 * The Gift item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Parsed once from JSON and afterwards only read; being Parcelable, it can also be flattened into
 * a Parcel and rebuilt from one with every field kept.
 */
public class Gift implements Parcelable {

    private long id;
    private long giftFromUserId;
    private long giftToUserId;
    private String giftFromUserFullname = "";
    private String giftFromUserUsername = "";
    private String giftFromUserPhotoUrl = "";
    /**
     * The verify flag is kept as an int rather than a boolean, so it holds whatever number the
     * reply carries.
     */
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
        // optInt takes a number or a numeric string, truncating fractions, so 1.9 gives 1; a JSON
        // true is not a number here and gives 0.
        giftFromUserVerify = json.optInt("giftFromUserVerify");
        imgUrl = json.optString("imgUrl", "");
        message = json.optString("message", "");
        timeAgo = json.optString("timeAgo", "");
    }

    /**
     * Reads the fields in exactly the order and with the same types that writeToParcel writes
     * them; a Parcel carries no field names, so swapping two lines in either method shifts every
     * later value.
     */
    protected Gift(Parcel in) {
        id = in.readLong();
        giftFromUserId = in.readLong();
        giftToUserId = in.readLong();
        giftFromUserFullname = in.readString();
        giftFromUserUsername = in.readString();
        giftFromUserPhotoUrl = in.readString();
        giftFromUserVerify = in.readInt();
        imgUrl = in.readString();
        message = in.readString();
        timeAgo = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild a Gift from a Parcel; newArray
     * only allocates, leaving every slot null.
     */
    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel in) {
            return new Gift(in);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };

    /**
     * flags is ignored; all ten fields are written, three longs, three strings, one int and three
     * more strings, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeLong(giftFromUserId);
        out.writeLong(giftToUserId);
        out.writeString(giftFromUserFullname);
        out.writeString(giftFromUserUsername);
        out.writeString(giftFromUserPhotoUrl);
        out.writeInt(giftFromUserVerify);
        out.writeString(imgUrl);
        out.writeString(message);
        out.writeString(timeAgo);
    }

    /**
     * 0 says the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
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
