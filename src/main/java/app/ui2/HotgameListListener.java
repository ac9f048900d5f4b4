/*
 * Handles a successful list response for ActionsHandler. Detached or stale responses are dropped.
 * Otherwise loading is cleared, new profiles are appended without duplicates, and the view is
 * refreshed only when the handler's position lay outside the list before the append.
 * HotgameErrorListener applies the same request-id and range checks on failure. Both read and
 * write handler fields directly (loading, position, profiles, itemsCount, itemId,
 * currentRequestId), so those fields form their shared state.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Profile;

public final class HotgameListListener implements Response.Listener<JSONObject> {
    public final NativeAdHolder handler;
    public final int requestId;

    @Override // com.android.volley.Response.Listener
    public final void onResponse(JSONObject response) {
        NativeAdHolder actionsHandler = this.handler;
        if (actionsHandler.isAdded() && actionsHandler.getActivity() != null) {
            // A response whose id differs from the handler's current request id belongs to an
            // older request and is ignored, so it cannot clear loading or append profiles for a
            // query that has since been replaced.
            if (this.requestId != actionsHandler.currentRequestId) {
                return;
            }
            actionsHandler.loading = false;
            int position = actionsHandler.offset;
            // The view is refreshed only when the current position is outside the loaded list
            boolean outOfRange = true;
            try {
                // Range is measured before any items are added. With position 3 and 4 profiles the
                // view is not refreshed; with position 4 and 4 profiles it is, even though the
                // append then grows the list.
                if (position >= 0 && position <= actionsHandler.items.size() - 1) {
                    outOfRange = false;
                }
                actionsHandler.itemsCount = 0;
                if (!response.getBoolean("error")) {
                    actionsHandler.lastItemId = response.getInt("itemId");
                    if (response.has("items")) {
                        JSONArray items = response.getJSONArray("items");
                        // itemsCount counts raw items, including duplicates that are skipped
                        // below. For example, list ids 5,7 and response ids 7,9 give itemsCount 2
                        // but only one added profile.
                        actionsHandler.itemsCount = items.length();
                        for (int i = 0; i < items.length(); i++) {
                            Profile profile = new Profile((JSONObject) items.get(i));
                            long id = profile.getId();
                            // Skip profiles that are already in the list
                            boolean exists = false;
                            Iterator iterator = actionsHandler.items.iterator();
                            while (iterator.hasNext()) {
                                if (((Profile) iterator.next()).getId() == id) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                actionsHandler.items.add(profile);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs even after a JSONException, so a malformed reply still refreshes the view
                // when the position was out of range.
                if (outOfRange) {
                    actionsHandler.updateView();
                }
            }
        } else {
            Log.e("ERROR", "HotgameFragment Not Added to Activity");
        }
    }

    public HotgameListListener(NativeAdHolder actionsHandler, int requestId) {
        this.handler = actionsHandler;
        this.requestId = requestId;
    }
}
