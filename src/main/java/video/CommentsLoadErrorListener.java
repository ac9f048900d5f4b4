/*
 * Logs a failed comments load under the VideoCommentsBottomSheet tag and leaves the sheet's list
 * and count untouched.
 */
package video;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CommentsLoadErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("VideoCommentsBottomSheet", "Error loading comments", error);
    }
}
