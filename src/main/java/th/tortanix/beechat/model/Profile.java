/*
 * The Profile item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One user's profile: names and image URLs, personal details held as int codes, privacy switches,
 * counters, location and flags such as friend, follow and blocked. It is filled from a JSON reply
 * or a Parcel; many fields have setters, so one object can be edited in place and flattened again,
 * a Parcel copy holding whatever the fields held when writeToParcel ran.
 */
public class Profile implements Parcelable {

    /**
     * 0 until set, and 0 is also what a missing or non-numeric "id" key gives.
     */
    private long id;
    private String fullname = "";
    private String username = "";
    /**
     * The three image URLs are stored separately and never derived from each other; the two photo
     * URLs have setters, while the cover URL changes only through JSON or a Parcel.
     */
    private String lowPhotoUrl = "";
    private String normalPhotoUrl = "";
    private String normalCoverUrl = "";
    private String location = "";
    private String bio = "";
    private String facebookPage = "";
    private String instagramPage = "";
    /**
     * birthDate and createDate are kept as the text that arrived and are never parsed; the year,
     * month and day ints are stored apart and not derived from birthDate or kept in step with it.
     */
    private String birthDate = "";
    private String createDate = "";
    private String lastActiveTimeAgo = "";
    /**
     * The two push tokens keep snake_case names, and the key strings in the JSON constructor must
     * match the reply exactly, case included, or the token stays empty.
     */
    private String android_fcm_regId = "";
    private String ios_fcm_regId = "";
    /**
     * Every int code starts at 0, the same value optInt gives for a missing key, so a 0 in sex,
     * feeling or relationshipStatus means either that code or no data.
     */
    private int age;
    private int sex;
    private int sexOrientation;
    private int height;
    private int weight;
    private int year;
    private int month;
    private int day;
    private int state;
    private int feeling;
    private int relationshipStatus;
    private int politicalViews;
    private int worldView;
    private int personalPriority;
    private int importantInOthers;
    private int viewsOnSmoking;
    private int viewsOnAlcohol;
    private int youLooking;
    private int youLike;
    /**
     * The allow fields are ints rather than booleans and hold any number sent; of the six, only
     * allowShowMyBirthday has a setter.
     */
    private int allowMessages;
    private int allowShowMyBirthday;
    private int allowShowMyFriends;
    private int allowShowMyGallery;
    private int allowShowMyGifts;
    private int allowShowMyInfo;
    private int allowShowMyLikes;
    /**
     * Counters are never recomputed here: the setters for friends, followers, likes and photos
     * counts overwrite them directly, while giftsCount changes only through JSON or a Parcel.
     */
    private int friendsCount;
    private int followersCount;
    private int giftsCount;
    private int likesCount;
    private int photosCount;
    /**
     * A long read with optLong; a missing or non-numeric key gives 0.
     */
    private long lastAuthorizeAt;
    /**
     * lat, lng and distance are the only doubles; with a fallback of 0, a profile sent without a
     * location reads as 0.0, 0.0, which cannot be told apart from that real point.
     */
    private double lat;
    private double lng;
    private double distance;
    /**
     * The nine flags start false; each travels through a Parcel as one byte.
     */
    private boolean verify;
    private boolean proMode;
    private boolean online;
    private boolean friend;
    private boolean follow;
    private boolean blocked;
    private boolean inBlackList;
    private boolean myLike;
    private boolean match;

    public Profile() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public Profile(JSONObject json) {
        id = json.optLong("id");
        fullname = json.optString("fullname", "");
        username = json.optString("username", "");
        lowPhotoUrl = json.optString("lowPhotoUrl", "");
        normalPhotoUrl = json.optString("normalPhotoUrl", "");
        normalCoverUrl = json.optString("normalCoverUrl", "");
        location = json.optString("location", "");
        bio = json.optString("bio", "");
        facebookPage = json.optString("facebookPage", "");
        instagramPage = json.optString("instagramPage", "");
        birthDate = json.optString("birthDate", "");
        createDate = json.optString("createDate", "");
        lastActiveTimeAgo = json.optString("lastActiveTimeAgo", "");
        // A missing token leaves the empty string, the same as a profile built with the
        // no-argument constructor.
        android_fcm_regId = json.optString("android_fcm_regId", "");
        ios_fcm_regId = json.optString("ios_fcm_regId", "");
        // optInt truncates fractions and parses numeric strings, so 175.6 or "175.6" under
        // "height" both give 175; a missing or non-numeric value gives 0.
        age = json.optInt("age");
        sex = json.optInt("sex");
        sexOrientation = json.optInt("sexOrientation");
        height = json.optInt("height");
        weight = json.optInt("weight");
        year = json.optInt("year");
        month = json.optInt("month");
        day = json.optInt("day");
        state = json.optInt("state");
        feeling = json.optInt("feeling");
        relationshipStatus = json.optInt("relationshipStatus");
        politicalViews = json.optInt("politicalViews");
        worldView = json.optInt("worldView");
        personalPriority = json.optInt("personalPriority");
        importantInOthers = json.optInt("importantInOthers");
        viewsOnSmoking = json.optInt("viewsOnSmoking");
        viewsOnAlcohol = json.optInt("viewsOnAlcohol");
        youLooking = json.optInt("youLooking");
        youLike = json.optInt("youLike");
        allowMessages = json.optInt("allowMessages");
        allowShowMyBirthday = json.optInt("allowShowMyBirthday");
        allowShowMyFriends = json.optInt("allowShowMyFriends");
        allowShowMyGallery = json.optInt("allowShowMyGallery");
        allowShowMyGifts = json.optInt("allowShowMyGifts");
        allowShowMyInfo = json.optInt("allowShowMyInfo");
        allowShowMyLikes = json.optInt("allowShowMyLikes");
        friendsCount = json.optInt("friendsCount");
        followersCount = json.optInt("followersCount");
        giftsCount = json.optInt("giftsCount");
        likesCount = json.optInt("likesCount");
        photosCount = json.optInt("photosCount");
        lastAuthorizeAt = json.optLong("lastAuthorizeAt");
        // The explicit 0 fallback covers both a missing key and a non-numeric value; a string
        // "13.75" still parses to 13.75.
        lat = json.optDouble("lat", 0);
        lng = json.optDouble("lng", 0);
        distance = json.optDouble("distance", 0);
        // Booleans accept only a JSON boolean or the text true or false in any case; the numbers 1
        // and 0 both read as false.
        verify = json.optBoolean("verify");
        proMode = json.optBoolean("proMode");
        online = json.optBoolean("online");
        friend = json.optBoolean("friend");
        follow = json.optBoolean("follow");
        blocked = json.optBoolean("blocked");
        inBlackList = json.optBoolean("inBlackList");
        myLike = json.optBoolean("myLike");
        match = json.optBoolean("match");
    }

    /**
     * Reads the 59 values in exactly the order writeToParcel writes them: the id long, 14 strings,
     * 31 ints, the lastAuthorizeAt long, three doubles and nine boolean bytes. A Parcel carries no
     * names, so one value moved or with a changed type in either method shifts every later value.
     */
    protected Profile(Parcel in) {
        id = in.readLong();
        fullname = in.readString();
        username = in.readString();
        lowPhotoUrl = in.readString();
        normalPhotoUrl = in.readString();
        normalCoverUrl = in.readString();
        location = in.readString();
        bio = in.readString();
        facebookPage = in.readString();
        instagramPage = in.readString();
        birthDate = in.readString();
        createDate = in.readString();
        lastActiveTimeAgo = in.readString();
        // A token set to null by no setter stays non-null here; the only strings that can reach a
        // Parcel as null are those set through setters.
        android_fcm_regId = in.readString();
        ios_fcm_regId = in.readString();
        age = in.readInt();
        sex = in.readInt();
        sexOrientation = in.readInt();
        height = in.readInt();
        weight = in.readInt();
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        state = in.readInt();
        feeling = in.readInt();
        relationshipStatus = in.readInt();
        politicalViews = in.readInt();
        worldView = in.readInt();
        personalPriority = in.readInt();
        importantInOthers = in.readInt();
        viewsOnSmoking = in.readInt();
        viewsOnAlcohol = in.readInt();
        youLooking = in.readInt();
        youLike = in.readInt();
        allowMessages = in.readInt();
        allowShowMyBirthday = in.readInt();
        allowShowMyFriends = in.readInt();
        allowShowMyGallery = in.readInt();
        allowShowMyGifts = in.readInt();
        allowShowMyInfo = in.readInt();
        allowShowMyLikes = in.readInt();
        friendsCount = in.readInt();
        followersCount = in.readInt();
        giftsCount = in.readInt();
        likesCount = in.readInt();
        photosCount = in.readInt();
        lastAuthorizeAt = in.readLong();
        lat = in.readDouble();
        lng = in.readDouble();
        distance = in.readDouble();
        // Any non-zero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
        verify = in.readByte() != 0;
        proMode = in.readByte() != 0;
        online = in.readByte() != 0;
        friend = in.readByte() != 0;
        follow = in.readByte() != 0;
        blocked = in.readByte() != 0;
        inBlackList = in.readByte() != 0;
        myLike = in.readByte() != 0;
        match = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild a Profile from a Parcel; newArray
     * only allocates, leaving every slot null.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    /**
     * flags is ignored; the snapshot holds the fields as they stand now, so a setter called
     * afterwards does not reach an already written Parcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(fullname);
        out.writeString(username);
        out.writeString(lowPhotoUrl);
        out.writeString(normalPhotoUrl);
        out.writeString(normalCoverUrl);
        out.writeString(location);
        out.writeString(bio);
        out.writeString(facebookPage);
        out.writeString(instagramPage);
        out.writeString(birthDate);
        out.writeString(createDate);
        out.writeString(lastActiveTimeAgo);
        // writeString also carries null, and readString then returns null, so a null passed to a
        // setter survives the round trip.
        out.writeString(android_fcm_regId);
        out.writeString(ios_fcm_regId);
        out.writeInt(age);
        out.writeInt(sex);
        out.writeInt(sexOrientation);
        out.writeInt(height);
        out.writeInt(weight);
        out.writeInt(year);
        out.writeInt(month);
        out.writeInt(day);
        out.writeInt(state);
        out.writeInt(feeling);
        out.writeInt(relationshipStatus);
        out.writeInt(politicalViews);
        out.writeInt(worldView);
        out.writeInt(personalPriority);
        out.writeInt(importantInOthers);
        out.writeInt(viewsOnSmoking);
        out.writeInt(viewsOnAlcohol);
        out.writeInt(youLooking);
        out.writeInt(youLike);
        out.writeInt(allowMessages);
        out.writeInt(allowShowMyBirthday);
        out.writeInt(allowShowMyFriends);
        out.writeInt(allowShowMyGallery);
        out.writeInt(allowShowMyGifts);
        out.writeInt(allowShowMyInfo);
        out.writeInt(allowShowMyLikes);
        out.writeInt(friendsCount);
        out.writeInt(followersCount);
        out.writeInt(giftsCount);
        out.writeInt(likesCount);
        out.writeInt(photosCount);
        out.writeLong(lastAuthorizeAt);
        out.writeDouble(lat);
        out.writeDouble(lng);
        out.writeDouble(distance);
        out.writeByte((byte) (verify ? 1 : 0));
        out.writeByte((byte) (proMode ? 1 : 0));
        out.writeByte((byte) (online ? 1 : 0));
        out.writeByte((byte) (friend ? 1 : 0));
        out.writeByte((byte) (follow ? 1 : 0));
        out.writeByte((byte) (blocked ? 1 : 0));
        out.writeByte((byte) (inBlackList ? 1 : 0));
        out.writeByte((byte) (myLike ? 1 : 0));
        out.writeByte((byte) (match ? 1 : 0));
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

    /**
     * The id can be reassigned freely; nothing here checks it against any other field.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    /**
     * Setters store what they are given, null included; the JSON path never produces a null
     * string, so a null here can only come from a caller.
     */
    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLowPhotoUrl() {
        return lowPhotoUrl;
    }

    public void setLowPhotoUrl(String lowPhotoUrl) {
        this.lowPhotoUrl = lowPhotoUrl;
    }

    public String getNormalPhotoUrl() {
        return normalPhotoUrl;
    }

    public void setNormalPhotoUrl(String normalPhotoUrl) {
        this.normalPhotoUrl = normalPhotoUrl;
    }

    public String getNormalCoverUrl() {
        return normalCoverUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getFacebookPage() {
        return facebookPage;
    }

    public void setFacebookPage(String facebookPage) {
        this.facebookPage = facebookPage;
    }

    public String getInstagramPage() {
        return instagramPage;
    }

    public void setInstagramPage(String instagramPage) {
        this.instagramPage = instagramPage;
    }

    public String getBirthDate() {
        return birthDate;
    }

    /**
     * No setter, so createDate changes only through JSON or a Parcel.
     */
    public String getCreateDate() {
        return createDate;
    }

    public String getLastActiveTimeAgo() {
        return lastActiveTimeAgo;
    }

    public int getAge() {
        return age;
    }

    /**
     * age is stored apart from year, month and day: setYear(1990) leaves age unchanged, and setAge
     * does not touch the date parts.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSexOrientation() {
        return sexOrientation;
    }

    public void setSexOrientation(int sexOrientation) {
        this.sexOrientation = sexOrientation;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * No setter, so state changes only through JSON or a Parcel.
     */
    public int getState() {
        return state;
    }

    public int getFeeling() {
        return feeling;
    }

    public void setFeeling(int feeling) {
        this.feeling = feeling;
    }

    public int getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setRelationshipStatus(int relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public int getPoliticalViews() {
        return politicalViews;
    }

    public void setPoliticalViews(int politicalViews) {
        this.politicalViews = politicalViews;
    }

    public int getWorldView() {
        return worldView;
    }

    public void setWorldView(int worldView) {
        this.worldView = worldView;
    }

    public int getPersonalPriority() {
        return personalPriority;
    }

    public void setPersonalPriority(int personalPriority) {
        this.personalPriority = personalPriority;
    }

    public int getImportantInOthers() {
        return importantInOthers;
    }

    public void setImportantInOthers(int importantInOthers) {
        this.importantInOthers = importantInOthers;
    }

    public int getViewsOnSmoking() {
        return viewsOnSmoking;
    }

    public void setViewsOnSmoking(int viewsOnSmoking) {
        this.viewsOnSmoking = viewsOnSmoking;
    }

    public int getViewsOnAlcohol() {
        return viewsOnAlcohol;
    }

    public void setViewsOnAlcohol(int viewsOnAlcohol) {
        this.viewsOnAlcohol = viewsOnAlcohol;
    }

    public int getYouLooking() {
        return youLooking;
    }

    public void setYouLooking(int youLooking) {
        this.youLooking = youLooking;
    }

    public int getYouLike() {
        return youLike;
    }

    public void setYouLike(int youLike) {
        this.youLike = youLike;
    }

    /**
     * No setter; the int is returned as parsed and is not read as a boolean here.
     */
    public int getAllowMessages() {
        return allowMessages;
    }

    public int getAllowShowMyBirthday() {
        return allowShowMyBirthday;
    }

    public void setAllowShowMyBirthday(int allowShowMyBirthday) {
        this.allowShowMyBirthday = allowShowMyBirthday;
    }

    public int getAllowShowMyFriends() {
        return allowShowMyFriends;
    }

    public int getAllowShowMyGallery() {
        return allowShowMyGallery;
    }

    public int getAllowShowMyGifts() {
        return allowShowMyGifts;
    }

    public int getAllowShowMyInfo() {
        return allowShowMyInfo;
    }

    public int getAllowShowMyLikes() {
        return allowShowMyLikes;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public int getGiftsCount() {
        return giftsCount;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    public long getLastAuthorizeAt() {
        return lastAuthorizeAt;
    }

    public void setLastAuthorizeAt(long lastAuthorizeAt) {
        this.lastAuthorizeAt = lastAuthorizeAt;
    }

    public double getLat() {
        return lat;
    }

    /**
     * Coordinates are stored as given, with no range check, so a latitude outside -90 to 90 is
     * kept.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * distance is not computed from lat and lng here; it changes only through this setter, JSON or
     * a Parcel.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isVerify() {
        return verify;
    }

    /**
     * getVerify at the end of the class reads this same flag, so setVerify(true) makes it return
     * 1.
     */
    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public boolean isProMode() {
        return proMode;
    }

    public void setProMode(boolean proMode) {
        this.proMode = proMode;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * friend and follow can be set independently, and neither setter changes friendsCount or
     * followersCount, which have their own setters.
     */
    public boolean isFriend() {
        return friend;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * inBlackList, read just below, is a separate flag that this setter does not change; it has no
     * setter of its own.
     */
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public boolean isMyLike() {
        return myLike;
    }

    public void setMyLike(boolean myLike) {
        this.myLike = myLike;
    }

    /**
     * Changes only the flag; no counter or other flag follows it.
     */
    public void setMatch(boolean match) {
        this.match = match;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    /** Push token of the profile's Android device, which chat notifications are sent to. */
    public String get_android_fcm_regId() {
        return android_fcm_regId;
    }

    /** Push token of the profile's iOS device. */
    public String get_iOS_fcm_regId() {
        return ios_fcm_regId;
    }

    /** The verified flag as a number, 1 for a verified profile and 0 otherwise. */
    public int getVerify() {
        // Derived on each call rather than stored, so it always follows setVerify, and the Parcel
        // carries only the verify byte.
        return verify ? 1 : 0;
    }
}
