/*
 * One entry of the account's refill history as the server sends it: its id, the credits added,
 * how they were paid for and when. Parcelable, so the list can be kept in saved state.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RefillItem implements Parcelable {
    private long id;
    private int credits;
    private String paymentType = "";
    private String date = "";

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public RefillItem(JSONObject json) {
        id = json.optLong("id");
        credits = json.optInt("credits");
        paymentType = json.optString("paymentType", "");
        date = json.optString("date", "");
    }

    protected RefillItem(Parcel in) {
        id = in.readLong();
        credits = in.readInt();
        paymentType = in.readString();
        date = in.readString();
    }

    public static final Creator<RefillItem> CREATOR = new Creator<RefillItem>() {
        @Override
        public RefillItem createFromParcel(Parcel in) {
            return new RefillItem(in);
        }

        @Override
        public RefillItem[] newArray(int size) {
            return new RefillItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeInt(credits);
        out.writeString(paymentType);
        out.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public int getCredits() {
        return credits;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getDate() {
        return date;
    }
}
