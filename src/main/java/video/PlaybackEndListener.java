/*
 * Reacts to player state reports for one video row: when k receives 4, it either advances the
 * activity's pager or restarts this row's own player. The adapter supplies the owning activity,
 * whose isLoading flag, viewPager and adapter decide which branch runs. The holder supplies the
 * player to restart. VideoAdapter.onBindViewHolder attaches one instance to each player it
 * creates, so each listener stays bound to the holder it was built with.
 */
package video;

import androidx.media3.common.Player;

import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import th.tortanix.beechat.R;
import th.tortanix.beechat.videoscroll.VideoScrollActivity;

public final class PlaybackEndListener implements Player.Listener {
    public final VideoAdapter adapter;
    public final VideoViewHolder holder;

    public PlaybackEndListener(VideoAdapter videoAdapter, VideoViewHolder videoViewHolder) {
        this.adapter = videoAdapter;
        this.holder = videoViewHolder;
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        // 4 = انتهاء تشغيل المقطع
        if (i == 4) {
            VideoAdapter videoAdapter = this.adapter;
            VideoScrollActivity videoScrollActivity = videoAdapter.activity;
            // With isLoading set, the feed moves on instead of repeating; otherwise the else
            // branch replays the same row's player.
            if (videoScrollActivity.isLoading) {
                ViewPager2 viewPager2 = videoScrollActivity.viewPager;
                if (viewPager2 != null && videoScrollActivity.adapter != null) {
                    int currentItem = viewPager2.getCurrentItem();
                    // Only positions before the last one post the delayed c_2 task built from the
                    // activity, the current index and 3; with 5 items, index 3 passes (3 < 4)
                    // while index 4 falls to the toast.
                    if (currentItem < videoScrollActivity.adapter.getItemCount() - 1) {
                        // نروح للمقطع التالي بعد 300 مللي ثانية
                        viewPager2.postDelayed(() -> viewPager2.setCurrentItem(currentItem + 1, true), 300);
                    } else {
                        // آخر مقطع
                        Toast.makeText(videoScrollActivity, R.string.end_of_videos, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                VideoViewHolder videoViewHolder = this.holder;
                // The pair v(5, 0L) then b0(true) combines what the adapter gives rows: v(5, 0L)
                // for off-screen rows and b0(true) for an unpaused current row.
                videoViewHolder.player.seekTo(0L);
                videoViewHolder.player.setPlayWhenReady(true);
            }
        }
    }
}
