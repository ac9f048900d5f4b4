/*
 * Replaces the sheet's comment list with the comments from a load response. It then refreshes the
 * count label and reports the new count to the sheet's countListener. It runs only while the sheet
 * fragment is attached, since it reads the sheet's views and resources.
 */
package video;

import android.widget.TextView;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Comment;

public final class CommentsLoadListener implements Response.Listener {
    public final CommentsBottomSheet sheet;

    public CommentsLoadListener(CommentsBottomSheet commentsBottomSheet) {
        this.sheet = commentsBottomSheet;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        CommentsBottomSheet sheet2 = this.sheet;
        // Fragment getResources needs an attached context, so a response arriving after the sheet
        // has closed is ignored.
        if (sheet2.isAdded() && sheet2.getContext() != null) {
            try {
                // The array sits at comments.comments. If either level is missing, the list and
                // the count stay as they were.
                if (response.has("comments")) {
                    JSONObject commentsResponse = response.getJSONObject("comments");
                    if (commentsResponse.has("comments")) {
                        JSONArray commentsArray = commentsResponse.getJSONArray("comments");
                        ArrayList arrayList = sheet2.comments;
                        // Clearing first makes a reload replace the list rather than append to it,
                        // so three loaded comments give exactly three entries.
                        arrayList.clear();
                        for (int i = 0; i < commentsArray.length(); i++) {
                            arrayList.add(new Comment(commentsArray.getJSONObject(i)));
                        }
                        sheet2.adapter.notifyDataSetChanged();
                        // From here on the count comes from the loaded list, replacing the value
                        // passed in the sheet's arguments.
                        sheet2.commentsCount = arrayList.size();
                        TextView countText = sheet2.countText;
                        // The count both picks the plural form and fills the format argument.
                        countText.setText(sheet2.getResources().getQuantityString(2131820544, sheet2.commentsCount, new Object[]{Integer.valueOf(sheet2.commentsCount)}));
                        if (sheet2.countListener != null) {
                            sheet2.countListener.onPageChanged(sheet2.commentsCount);
                        }
                    }
                }
            } catch (JSONException e) {
                // A non-object item ends the loop partway. The list keeps only the items added
                // before it, and the count and label are not updated.
                e.printStackTrace();
            }
        }
    }
}
