/*
 * Applies the server's answer to a posted comment. On success it appends the returned comment to
 * the sheet, clears the input and raises the count by one. On a reported error it may show a
 * message. It does nothing once the sheet fragment has detached.
 */
package video;

import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Comment;

public final class CommentPostListener implements Response.Listener {
    public final CommentsBottomSheet sheet;

    public CommentPostListener(CommentsBottomSheet commentsBottomSheet) {
        this.sheet = commentsBottomSheet;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        CommentsBottomSheet commentsBottomSheet = this.sheet;
        if (commentsBottomSheet.isAdded() && commentsBottomSheet.getContext() != null) {
            try {
                // A missing error key throws JSONException, which the catch below prints, so such
                // a response changes nothing.
                boolean error = response.getBoolean("error");
                // optInt gives 0 when error_code is absent, so a missing code never matches 452.
                int errorCode = response.optInt("error_code");
                if (error) {
                    // Only error code 452 reaches the user, shown as a long toast with the
                    // server's error_msg or a fallback string. Other codes fail silently.
                    if (errorCode == 452) {
                        Toast.makeText(commentsBottomSheet.getContext(), response.optString("error_msg", commentsBottomSheet.getString(2131952462)), 1).show();
                    }
                } else if (response.has("comment")) {
                    Comment comment = new Comment(response.getJSONObject("comment"));
                    ArrayList arrayList = commentsBottomSheet.comments;
                    // New comments go at the end, so arrayList.size() - 1 is the new comment's
                    // index, for example 4 for a fifth comment.
                    arrayList.add(comment);
                    commentsBottomSheet.adapter.notifyDataSetChanged();
                    commentsBottomSheet.recyclerView.scrollToPosition(arrayList.size() - 1);
                    commentsBottomSheet.inputField.setText("");
                    // The count is incremented from its current value rather than taken from the
                    // list size, so it keeps any difference between the argument count and the
                    // loaded list.
                    commentsBottomSheet.commentsCount++;
                    TextView c = commentsBottomSheet.countText;
                    c.setText(commentsBottomSheet.getResources().getQuantityString(2131820544, commentsBottomSheet.commentsCount, new Object[]{Integer.valueOf(commentsBottomSheet.commentsCount)}));
                    if (commentsBottomSheet.countListener != null) {
                        // countListener is null unless the opener sets it, so the sheet works
                        // without one.
                        commentsBottomSheet.countListener.onPageChanged(commentsBottomSheet.commentsCount);
                    }
                    Toast.makeText(commentsBottomSheet.getContext(), commentsBottomSheet.getString(2131952440), 0).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
