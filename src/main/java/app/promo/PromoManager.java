/*
 * Holds the promo banners last fetched with promo.get for the whole app, when they were fetched,
 * whether a fetch is pending, and the limits that the promo.get reply sets for showing them.
 */
package app.promo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public final class PromoManager {
    private static PromoManager instance;

    public final ArrayList banners = new ArrayList();
    /**
     * True while a promo.get request is queued, so that no second one is sent.
     */
    public boolean pending = false;
    /**
     * When the last reply was applied, in milliseconds; 0 before the first one.
     */
    public long lastFetchTime = 0L;
    /**
     * Views after which a banner is hidden for reshowDays days.
     */
    public int maxViews = 3;
    /**
     * Days a banner stays hidden after reaching maxViews or after an upgrade banner was opened.
     */
    public int reshowDays = 2;
    /**
     * Days a banner stays hidden after the user dismissed it.
     */
    public int dismissDays = 7;

    public static synchronized PromoManager getInstance() {
        if (instance == null) {
            instance = new PromoManager();
        }
        return instance;
    }

    /**
     * Takes a promo.get reply: an error reply keeps the banners held so far; otherwise the banners
     * and limits are replaced by the reply's. Either way the fetch is no longer pending.
     */
    public void applyResponse(JSONObject response) {
        pending = false;
        if (response.optBoolean("error", true)) {
            return;
        }
        banners.clear();
        JSONArray items = response.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    banners.add(new PromoBanner(item));
                }
            }
        }
        maxViews = response.optInt("maxViews", maxViews);
        reshowDays = response.optInt("reshowDays", reshowDays);
        dismissDays = response.optInt("dismissDays", dismissDays);
        lastFetchTime = System.currentTimeMillis();
    }
}
