/*
 * The Sticker item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import org.json.JSONObject;

public class Sticker {

    private long id;
    private String imgUrl = "";

    public Sticker() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public Sticker(JSONObject json) {
        id = json.optLong("id");
        imgUrl = json.optString("imgUrl", "");
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
