/*
 * Applies a successful comment deletion to the sheet. It removes the comment at the stored
 * position, updates the adapter, lowers the count and reports it. It is built for a
 * CommentRemoveRequest and acts only while the sheet fragment is attached.
 */
package video;

import android.widget.TextView;
import android.widget.Toast;

import app.chat.CommentAdapter;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentDeleteListener implements Response.Listener {
    public final CommentsBottomSheet sheet;
    /**
     * Index in sheet.comments of the deleted comment as the list stood when the delete started.
     * Entries after it shift down by one on removal.
     */
    public final int position;
    /** The deleted comment itself, looked up again by identity when the response arrives. */
    private final Object comment;

    public CommentDeleteListener(CommentsBottomSheet commentsBottomSheet, int i) {
        this.sheet = commentsBottomSheet;
        this.position = i;
        this.comment = commentsBottomSheet.comments.get(i);
    }

    private static int indexOfSame(ArrayList list, Object item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        CommentsBottomSheet sheet2 = this.sheet;
        int position2 = indexOfSame(sheet2.comments, this.comment);
        if (sheet2.isAdded() && sheet2.getContext() != null) {
            try {
                // A response with error true leaves the list, the count and the label unchanged,
                // and shows no message.
                if (!response.getBoolean("error") && position2 >= 0) {
                    ArrayList arrayList = sheet2.comments;
                    // The argument is an int, so remove drops the entry at that index: position 2
                    // removes the third comment.
                    arrayList.remove(position2);
                    // notify the removed item and the shifted range after it
                    CommentAdapter d3 = sheet2.adapter;
                    d3.notifyItemRemoved(position2);
                    d3.notifyItemRangeChanged(position2, arrayList.size());
                    // Clamped at zero, so a count of 0 stays 0 while 5 becomes 4.
                    sheet2.commentsCount = Math.max(0, sheet2.commentsCount - 1);
                    TextView countText = sheet2.countText;
                    countText.setText(sheet2.getResources().getQuantityString(2131820544, sheet2.commentsCount, new Object[]{Integer.valueOf(sheet2.commentsCount)}));
                    if (sheet2.countListener != null) {
                        sheet2.countListener.onPageChanged(sheet2.commentsCount);
                    }
                    Toast.makeText(sheet2.getContext(), 2131952441, 0).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
