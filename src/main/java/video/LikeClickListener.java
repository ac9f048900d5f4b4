/*
 * Handles a tap on a video's like button. When the video is not yet liked, it marks the video
 * liked and raises the count at once. It then queues a LikeRequest whose two LikeListener
 * instances keep the pre-click state. The button stays disabled while the request is in flight,
 * and LikeListener re-enables it.
 */
package video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.videoscroll.VideoScrollActivity;

public final class LikeClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final VideoItem video;
    public final VideoViewHolder holder;

    public LikeClickListener(VideoAdapter videoAdapter, VideoItem videoItem, VideoViewHolder videoViewHolder) {
        this.adapter = videoAdapter;
        this.video = videoItem;
        this.holder = videoViewHolder;
    }

    @Override
    public final void onClick(View v) {
        VideoAdapter videoAdapter = this.adapter;
        VideoScrollActivity activity = videoAdapter.activity;
        VideoViewHolder holder = this.holder;
        ImageView imageView = holder.likeButton;
        VideoItem videoItem = this.video;
        boolean currentlyLiked = videoItem.myLike;
        // A tap on a video that is already liked does nothing here.
        if (!currentlyLiked) {
            TextView tv = holder.likeCount;
            int oldCount = videoItem.likesCount;
            videoItem.myLike = !currentlyLiked;

            // update the UI right away; the listeners restore the old state on failure
            int newCount = oldCount + (currentlyLiked ? -1 : 1);
            videoItem.likesCount = Math.max(0, newCount);
            tv.setText(String.valueOf(videoItem.likesCount));
            imageView.setImageResource(currentlyLiked ? 2131232048 : 2131232046);
            // Both listeners get the pre-click flag and count, so either outcome can show the old
            // state again.
            LikeListener successListener = new LikeListener(activity, videoItem, tv, imageView, currentlyLiked, oldCount);
            LikeListener errorListener = new LikeListener(activity, videoItem, imageView, tv, currentlyLiked, oldCount);
            LikeRequest request = new LikeRequest(successListener, errorListener, videoItem);
            // Volley's DefaultRetryPolicy with a 12000 ms initial timeout, one retry and
            // multiplier 1.5, so the retry gets 12000 + 12000 × 1.5 = 30000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(12000, 1, 1.5f));
            // Caching is off so every like reaches the server.
            request.setShouldCache(false);
            // The tag lets all requests of the activity be cancelled together through the queue's
            // cancelAll.
            request.setTag("VideoScrollActivity");
            // A disabled button means a request is already pending, so no second request is
            // queued.
            if (imageView.isEnabled()) {
                imageView.setEnabled(false);
                App.getInstance().addToRequestQueue(request);
            }
        }
    }
}
