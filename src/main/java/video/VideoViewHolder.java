/*
 * Holds the views of one video row together with the player behind its PlayerView.
 * VideoAdapter.onCreateViewHolder fills the view fields from item_video, while player stays null
 * until the first bind creates one and is set back to null on recycling.
 */
package video;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

public final class VideoViewHolder extends RecyclerView.ViewHolder {

    public TextView commentCount;
    public TextView likeCount;

    public TextView caption;
    public TextView userName;
    public TextView country;
    public ImageView avatar;
    public ImageView proBadge;

    public ImageView likeButton;
    public ImageView commentButton;
    public ImageView deleteButton;

    public PlayerView playerView;
    /**
     * Shared by the adapter and PlaybackEndListener; null means no player exists yet, so a bind
     * must build one before anything plays.
     */
    public ExoPlayer player;
    public ProgressBar progressBar;

    public VideoViewHolder(View itemView) {
        super(itemView);
    }
}
