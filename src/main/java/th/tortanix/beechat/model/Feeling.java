/*
 * The Feeling item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Feeling implements Parcelable {

    private long id;
    private String imgUrl = "";

    public Feeling() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public Feeling(JSONObject json) {
        id = json.optLong("id");
        imgUrl = json.optString("imgUrl", "");
    }

    protected Feeling(Parcel in) {
        id = in.readLong();
        imgUrl = in.readString();
    }

    public static final Creator<Feeling> CREATOR = new Creator<Feeling>() {
        @Override
        public Feeling createFromParcel(Parcel in) {
            return new Feeling(in);
        }

        @Override
        public Feeling[] newArray(int size) {
            return new Feeling[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
