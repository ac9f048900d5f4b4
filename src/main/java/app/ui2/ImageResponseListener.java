/*
 * Fills ItemDetailFragment from the JSON answer to an item request, after checking that the
 * fragment is still attached. When error is false, it clears the comments, stores itemId, builds
 * and binds an Image from each entry of items, and loads comments when the item's owner allows
 * them. It then shows the content. When error is true, or any JSON read fails, it shows the error
 * state instead.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Comment;
import th.tortanix.beechat.model.Image;

public final class ImageResponseListener implements Response.Listener<JSONObject> {

    public final ItemDetailFragment fragment;

    public ImageResponseListener(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {

        JSONObject data = response;
        ItemDetailFragment fragment = this.fragment;

        // CHECK IF THE CALLBACK FRAGMENT IS STILL LOADED
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            // A detached fragment receives nothing, since binding would touch views that are gone.
            Log.e("ERROR", "ViewImageFragment Not Added to Activity");
            return;
        }

        try {
            // A missing or non-boolean error key throws JSONException, which also ends in the
            // error state.
            boolean error = data.getBoolean("error");

            if (!error) {
                // FETCH INITIAL POST DATA

                fragment.comments.clear();

                // The comment list has just been cleared, so a parse failure after this point
                // leaves only the comments added before it.
                fragment.itemId = data.getInt("itemId");

                if (data.has("items")) {

                    JSONArray items = data.getJSONArray("items");

                    if (items.length() > 0) {

                        for (int i = 0; i < items.length(); i++) {
                            JSONObject c = (JSONObject) items.get(i);

                            // Each entry replaces fragment.item and is bound at once; with three
                            // entries, bindItem runs three times and item ends as the third.
                            fragment.item = new Image(c);
                            fragment.bindItem();
                        }

                    }

                }

                // IF THERE IS COMMENTS IN THE POST AND
                // PHOTOS COMMENTS ALLOWED BY THE POST OWNER
                if (data.has("comments")
                        && fragment.item.getFromUserAllowPhotosComments() == 1) {

                    // Comments are read only when the item's owner flag equals 1; any other value
                    // leaves the cleared list empty.
                    JSONObject commentsData = data.getJSONObject("comments");

                    if (commentsData.has("comments")) {

                        JSONArray comments = commentsData
                                .getJSONArray("comments");

                        if (comments.length() > 0) {

                            // Walks the array from the end, so entries a, b, c are added in the
                            // order c, b, a.
                            for (int i = comments.length() - 1; i > -1; i--) {
                                JSONObject c = (JSONObject) comments.get(i);

                                Comment comment = new Comment(c);

                                fragment.comments.add(comment);
                            }

                        }

                    }

                }

                // SHOW POST CONTENT
                fragment.showContent();
            } else {
                // SHOW ERROR STATE
                fragment.showErrorState();
            }
        } catch (JSONException e) {
            // JSON ERROR
            // SHOW ERROR STATE
            fragment.showErrorState();
            e.printStackTrace();
        }
    }
}
