/*
 * Shows a short generic error toast when posting a comment fails at the network level. The typed
 * text stays in the input field so it can be sent again.
 */
package video;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CommentPostErrorListener implements Response.ErrorListener {
    public final CommentsBottomSheet sheet;

    public CommentPostErrorListener(CommentsBottomSheet commentsBottomSheet) {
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
