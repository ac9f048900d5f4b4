/*
 * The Feeling item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import org.json.JSONObject;

public class Feeling {

    private long id;
    private String imgUrl = "";

    public Feeling() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public Feeling(JSONObject json) {
        id = json.optLong("id");
        imgUrl = json.optString("imgUrl", "");
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
