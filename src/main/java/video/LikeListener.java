/*
 * Receives the result of a like request for one video and serves as both its success and its error
 * listener. On any failure it passes the pre-click flag and count to
 * VideoScrollActivity.updateSoundIcon and shows a toast matching the failure. On success it takes
 * likesCount and myLike from the server response. Every path re-enables the like button so another
 * tap can send a request.
 */
package video;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.videoscroll.VideoScrollActivity;

public final class LikeListener implements Response.Listener, Response.ErrorListener {
    public final VideoScrollActivity activity;
    // like state before the optimistic update, restored on failure
    public final int count;
    public final boolean liked;
    public final VideoItem video;
    public final ImageView imageView;
    public final TextView textView;

    /**
     * Both constructors set the same fields and differ only in the order of the ImageView and
     * TextView parameters. LikeClickListener uses one constructor for each listener role.
     */
    public LikeListener(VideoScrollActivity videoScrollActivity, VideoItem videoItem, ImageView imageView, TextView textView, boolean z, int i) {
        this.activity = videoScrollActivity;
        this.video = videoItem;
        this.imageView = imageView;
        this.textView = textView;
        this.liked = z;
        this.count = i;
    }

    public LikeListener(VideoScrollActivity videoScrollActivity, VideoItem videoItem, TextView textView, ImageView imageView, boolean z, int i) {
        this.activity = videoScrollActivity;
        this.video = videoItem;
        this.textView = textView;
        this.imageView = imageView;
        this.liked = z;
        this.count = i;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VideoScrollActivity videoScrollActivity = this.activity;
        VideoScrollActivity.logVolleyError("like", error);
        VideoItem videoItem = this.video;
        boolean z = this.liked;
        int i = this.count;
        ImageView imageView = this.imageView;
        VideoScrollActivity.updateSoundIcon(videoItem, imageView, this.textView, z, i);
        // The toast is chosen by the error class: no connection, timeout, or any other failure.
        if (error instanceof NoConnectionError) {
            Toast.makeText(videoScrollActivity, 2131953116, 0).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(videoScrollActivity, 2131953115, 0).show();
        } else {
            Toast.makeText(videoScrollActivity, 2131953114, 0).show();
        }
        // Re-enabled here because LikeClickListener disabled the button before queueing the
        // request.
        imageView.setEnabled(true);
    }

    @Override
    public void onResponse(Object obj) {
        VideoScrollActivity videoScrollActivity = this.activity;
        try {
            JSONObject response = (JSONObject) obj;
            // A server error flag gets the same state handling as a network failure, with its own
            // toast.
            if (response.getBoolean("error")) {
                VideoScrollActivity.updateSoundIcon(this.video, this.imageView, this.textView, this.liked, this.count);
                Toast.makeText(videoScrollActivity, 2131953109, 0).show();
            } else {
                VideoItem video = this.video;
                TextView textView = this.textView;
                ImageView imageView = this.imageView;
                // Missing fields fall back to the item's current values, which already hold the
                // click's optimistic change.
                int optInt = response.optInt("likesCount", video.likesCount);
                boolean optBoolean = response.optBoolean("myLike", video.myLike);
                // Clamped at zero, so a reported -1 is stored as 0.
                video.likesCount = Math.max(0, optInt);
                video.myLike = optBoolean;
                int i = video.likesCount;
                textView.setText(String.valueOf(i));
                // The icon follows the server's myLike rather than the state set at click time.
                imageView.setImageResource(optBoolean ? 2131232046 : 2131232048);
                Toast.makeText(videoScrollActivity, 2131953110, 0).show();
            }
        } catch (JSONException e) {
            // Reached for a missing or non-boolean error key. The pre-click state goes back to
            // updateSoundIcon.
            Log.e("VideoScroll", "like() parse error: " + e.getMessage(), e);
            VideoScrollActivity.updateSoundIcon(this.video, this.imageView, this.textView, this.liked, this.count);
            Toast.makeText(videoScrollActivity, 2131953117, 0).show();
        } finally {
            // finally runs after success, server error and parse error alike, so this callback
            // always re-enables the button.
            this.imageView.setEnabled(true);
        }
    }
}
