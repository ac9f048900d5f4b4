/*
 * Handles a successful image-list response for ProfileGridFragment by parsing the items array into
 * Image objects in the fragment's itemList. A refresh replaces the list and a paging load appends
 * to it. updateViews runs in every outcome, so the screen refreshes even when parsing fails.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Image;

public final class ImageListResponseListener implements Response.Listener<JSONObject> {
    public final ProfileGridFragment fragment;

    public ImageListResponseListener(ProfileGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        ProfileGridFragment fragment = this.fragment;
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "StreamFragment Not Added to Activity");
            return;
        }

        // The list may not exist yet. It is created on the first response, and on later responses
        // it is cleared unless a paging load is in progress.
        if (fragment.itemList == null) {
            fragment.itemList = new ArrayList<>();
        } else if (!fragment.loading) {
            fragment.itemList.clear();
        }
        try {
            int count = 0;
            // loadedCount is reset before parsing, so an error flag or a JSONException leaves it
            // at 0.
            fragment.lastCount = 0;
            if (!jsonObject.getBoolean("error")) {
                fragment.page = jsonObject.getInt("itemId");
                if (jsonObject.has("items")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                    count = jsonArray.length();
                    fragment.lastCount = count;
                    if (count > 0) {
                        count = 0;
                        for (; count < jsonArray.length(); count++) {
                            Image item = new Image((JSONObject) jsonArray.get(count));
                            fragment.itemList.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // This runs on success, on the error flag and on JSONException alike, so the views
            // always refresh.
            fragment.updateViews();
        }
    }
}
