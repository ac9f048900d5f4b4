/*
 * Handles a successful gift-list response for PeopleGridFragment by parsing the items array into
 * BaseGift objects in the fragment's items list. A refresh replaces the list, while a paging load
 * appends to it. showLoadResult always runs afterwards, so the screen updates even when parsing
 * fails or the response carries the error flag.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.BaseGift;

public final class GiftListResponseListener implements Response.Listener<JSONObject> {
    public final PeopleGridFragment fragment;

    public GiftListResponseListener(PeopleGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        PeopleGridFragment fragment = this.fragment;
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "SelectGiftFragment Not Added to Activity");
            return;
        }

        // Only a load without the loading flag clears the list. While loading is set, the new page
        // is appended after the existing items.
        if (!fragment.loading) {
            fragment.items.clear();
        }
        try {
            int count = 0;
            // loadedCount is reset first, so an error flag, a missing key or a parse failure
            // leaves it at 0.
            fragment.loadedCount = 0;
            if (!jsonObject.getBoolean("error")) {
                fragment.lastItemId = jsonObject.getInt("itemId");
                if (jsonObject.has("items")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                    count = jsonArray.length();
                    fragment.loadedCount = count;
                    if (count > 0) {
                        count = 0;
                        for (; count < jsonArray.length(); count++) {
                            BaseGift item = new BaseGift((JSONObject) jsonArray.get(count));

                            // Category 100 gifts go to the front, each one ahead of the previous,
                            // so A(100), B, C(100) ends up as C, A, B.
                            if (item.getCategory() == 100) {
                                fragment.items.add(0, item);
                            } else {
                                fragment.items.add(item);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            fragment.showLoadResult();
        }
    }
}
