/*
 * One promo banner from the promo.get reply: an upgrade offer (type "upgrade") or an app to
 * install (any other type, naming the app's package), with its image and description.
 */
package app.promo;

import org.json.JSONObject;

public final class PromoBanner {
    public final int id;
    public final String type;
    public final String packageName;
    public final String imageUrl;
    public final String description;

    public PromoBanner(JSONObject json) {
        id = json.optInt("id", 0);
        type = json.optString("type", "");
        packageName = json.optString("packageName", "");
        imageUrl = json.optString("imageUrl", "");
        description = json.optString("description", "");
    }
}
