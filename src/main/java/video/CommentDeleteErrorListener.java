/*
 * Shows a short generic error toast when a comment deletion fails at the network level. The list
 * and the count stay as they were.
 */
package video;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CommentDeleteErrorListener implements Response.ErrorListener {
    public final CommentsBottomSheet sheet;

    public CommentDeleteErrorListener(CommentsBottomSheet commentsBottomSheet) {
        this.sheet = commentsBottomSheet;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Context context = this.sheet.getContext();
        // the sheet may already be closed when the error arrives
        if (context != null) {
            Toast.makeText(context, 2131952462, 0).show();
        }
    }
}
