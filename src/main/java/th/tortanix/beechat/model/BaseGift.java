/*
 * The BaseGift item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import org.json.JSONObject;

public class BaseGift {

    private long id;
    private int category;
    private int cost;
    private String imgUrl = "";

    public BaseGift() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public BaseGift(JSONObject json) {
        id = json.optLong("id");
        category = json.optInt("category");
        cost = json.optInt("cost");
        imgUrl = json.optString("imgUrl", "");
    }

    public long getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public int getCost() {
        return cost;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
