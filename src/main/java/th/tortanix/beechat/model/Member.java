/*
 * The Member item as the server sends it: one field a JSON key.
 */
package th.tortanix.beechat.model;

import org.json.JSONObject;

public class Member {

    private long id;
    private String name = "";
    private String imageUrl = "";
    private String status = "";

    public Member() {
    }

    /** Reads the fields from a server reply; a missing key keeps the default. */
    public Member(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name", "");
        imageUrl = json.optString("imageUrl", "");
        status = json.optString("status", "");
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }
}
