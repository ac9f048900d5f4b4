/*
 * The Image item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Parsed from JSON, then partly changeable: only the image URL, comment text, comment and like
 * counts and the own-like flag have setters, and these change just this in-memory object. Being
 * Parcelable, it can be flattened and rebuilt with all eighteen fields kept.
 */
public class Image implements Parcelable {

    private long id;
    private long fromUserId;
    private long itemId;
    private String fromUserFullname = "";
    private String fromUserUsername = "";
    private String fromUserPhotoUrl = "";
    private String imgUrl = "";
    private String comment = "";
    private String timeAgo = "";
    /**
     * accessMode, itemType and the verify and allow fields are plain ints; no value of theirs is
     * interpreted anywhere in this class.
     */
    private int accessMode;
    private int itemType;
    private int commentsCount;
    private int likesCount;
    private int fromUserVerify;
    private int fromUserAllowPhotosComments;
    /**
     * moderateAt and removeAt are longs read with optLong, so a missing or non-numeric key leaves
     * 0.
     */
    private long moderateAt;
    private long removeAt;
    /**
     * myLike starts false, and optBoolean also gives false for the number 1, so only a JSON true
     * or the string "true" sets it from a reply.
     */
    private boolean myLike;

    public Image() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public Image(JSONObject json) {
        id = json.optLong("id");
        fromUserId = json.optLong("fromUserId");
        itemId = json.optLong("itemId");
        fromUserFullname = json.optString("fromUserFullname", "");
        fromUserUsername = json.optString("fromUserUsername", "");
        fromUserPhotoUrl = json.optString("fromUserPhotoUrl", "");
        imgUrl = json.optString("imgUrl", "");
        comment = json.optString("comment", "");
        timeAgo = json.optString("timeAgo", "");
        // optInt truncates a fractional number, so 2.7 becomes 2, and parses a numeric string, so
        // "3" becomes 3; a missing or non-numeric value gives 0.
        accessMode = json.optInt("accessMode");
        itemType = json.optInt("itemType");
        commentsCount = json.optInt("commentsCount");
        likesCount = json.optInt("likesCount");
        fromUserVerify = json.optInt("fromUserVerify");
        fromUserAllowPhotosComments = json.optInt("fromUserAllowPhotosComments");
        moderateAt = json.optLong("moderateAt");
        removeAt = json.optLong("removeAt");
        myLike = json.optBoolean("myLike");
    }

    /**
     * Reads back the eighteen values in the order writeToParcel writes them: three longs, six
     * strings, six ints, two longs and one byte; a new field must go in at the same position in
     * both methods.
     */
    protected Image(Parcel in) {
        id = in.readLong();
        fromUserId = in.readLong();
        itemId = in.readLong();
        fromUserFullname = in.readString();
        fromUserUsername = in.readString();
        fromUserPhotoUrl = in.readString();
        imgUrl = in.readString();
        comment = in.readString();
        timeAgo = in.readString();
        accessMode = in.readInt();
        itemType = in.readInt();
        commentsCount = in.readInt();
        likesCount = in.readInt();
        fromUserVerify = in.readInt();
        fromUserAllowPhotosComments = in.readInt();
        moderateAt = in.readLong();
        removeAt = in.readLong();
        // A boolean travels as one byte; any non-zero byte reads back as true, matching the 1 or 0
        // written last in writeToParcel.
        myLike = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding an Image from a Parcel;
     * newArray leaves every slot null.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * flags is ignored; the values written are those held at the moment of the call, so a later
     * setter call does not reach an already written Parcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeLong(fromUserId);
        out.writeLong(itemId);
        out.writeString(fromUserFullname);
        out.writeString(fromUserUsername);
        out.writeString(fromUserPhotoUrl);
        out.writeString(imgUrl);
        out.writeString(comment);
        out.writeString(timeAgo);
        out.writeInt(accessMode);
        out.writeInt(itemType);
        out.writeInt(commentsCount);
        out.writeInt(likesCount);
        out.writeInt(fromUserVerify);
        out.writeInt(fromUserAllowPhotosComments);
        out.writeLong(moderateAt);
        out.writeLong(removeAt);
        out.writeByte((byte) (myLike ? 1 : 0));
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

    public long getFromUserId() {
        return fromUserId;
    }

    public long getItemId() {
        return itemId;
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

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * The value is stored unchecked: a null given here is returned by getImgUrl, written to a
     * Parcel as null and read back as null, although the JSON path never produces null.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public int getAccessMode() {
        return accessMode;
    }

    public int getItemType() {
        return itemType;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    /**
     * Counts are stored as given, negative values included; nothing here keeps them in step with
     * any list of comments or likes.
     */
    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getFromUserVerify() {
        return fromUserVerify;
    }

    public int getFromUserAllowPhotosComments() {
        return fromUserAllowPhotosComments;
    }

    public long getModerateAt() {
        return moderateAt;
    }

    public long getRemoveAt() {
        return removeAt;
    }

    public boolean isMyLike() {
        return myLike;
    }

    /**
     * Independent of likesCount: setting myLike to true leaves a count of 4 at 4 until
     * setLikesCount(5) is also called.
     */
    public void setMyLike(boolean myLike) {
        this.myLike = myLike;
    }
}
