/*
 * Handles the server reply to a comment post on an item detail screen. On success it appends the
 * parsed comment to the fragment's list, clears the input and reply target, and scrolls. Every
 * path ends by clearing the fragment's loading flag and dismissing its loading indicator.
 * CommentPostErrorListener does the same cleanup when the request itself fails.
 */
package app.ui2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Comment;

public final class CommentPostListener implements Response.Listener {
    public final ItemDetailFragment fragment;

    public CommentPostListener(ItemDetailFragment itemDetailFragment) {
        this.fragment = itemDetailFragment;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        Boolean bool;
        JSONObject jSONObject = (JSONObject) obj;
        ItemDetailFragment itemDetailFragment = this.fragment;
        // The fragment may have been detached while the request was in flight, and touching its
        // views or activity then would fail, so in that case the reply is only logged.
        if (itemDetailFragment.isAdded() && itemDetailFragment.getActivity() != null) {
            try {
                try {
                    if (!jSONObject.getBoolean("error")) {
                        if (jSONObject.has("comment")) {
                            Comment comment = new Comment(jSONObject.getJSONObject("comment"));
                            itemDetailFragment.comments.add(comment);
                            itemDetailFragment.commentsAdapter.notifyDataSetChanged();
                            itemDetailFragment.commentInput.setText("");
                            // replyToUserId goes back to 0 so the next post does not carry the
                            // previous reply target.
                            itemDetailFragment.replyToUserId = 0L;
                            itemDetailFragment.scrollView.post(() -> itemDetailFragment.scrollView.fullScroll(View.FOCUS_DOWN));
                        }
                        Toast.makeText(itemDetailFragment.getActivity(), itemDetailFragment.getString(2131952440), 0).show();
                        bool = Boolean.FALSE;
                    } else if (jSONObject.optInt("error_code") == 452) {
                        Toast.makeText(itemDetailFragment.getActivity(), jSONObject.optString("error_msg", ""), 1).show();
                        bool = Boolean.FALSE;
                    } else {
                        bool = Boolean.FALSE;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    bool = Boolean.FALSE;
                }
            } catch (Throwable th) {
                // Reset the loading state even when an unexpected error escapes
                itemDetailFragment.loadingFlag = Boolean.FALSE;
                itemDetailFragment.dismissLoading();
                throw th;
            }
            // Every handled branch above sets bool to FALSE, so loadingFlag always ends false
            // after a reply. This holds whether the post succeeded, returned an error code or
            // carried malformed JSON.
            itemDetailFragment.loadingFlag = bool;
            itemDetailFragment.dismissLoading();
            return;
        }
        Log.e("ERROR", "ViewImageFragment Not Added to Activity");
    }
}
