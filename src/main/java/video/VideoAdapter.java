/*
 * Binds a list of VideoItem records to rows, each owning its own player. A row's player is built
 * on first bind, kept while the row shows the same URL, and released when the row is recycled.
 * currentPosition selects the single row allowed to play, paused decides whether it actually does,
 * and currentPlayer caches that row's player. Each created player gets a PlaybackEndListener, and
 * the like, comment, delete, avatar and pause controls are wired to listeners holding this
 * adapter; binding relies on the view fields set in onCreateViewHolder.
 */
package video;

import app.clicks.ClickDispatcher;
import app.net.AppHelpers;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;

import imagetransform.CircleImageProcessor;

import java.util.ArrayList;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.videoscroll.VideoScrollActivity;

public final class VideoAdapter extends RecyclerView.Adapter {
    public final VideoScrollActivity activity;
    /**
     * Entries are cast to VideoItem in onBindViewHolder, and getItemCount treats a null list as
     * empty.
     */
    public final ArrayList videos;
    public ExoPlayer currentPlayer;
    /**
     * Starts at -1, which no adapter position equals, so until it is assigned every bound row
     * takes the stopping else branch.
     */
    public int currentPosition = -1;
    /**
     * Read only for the current row, which receives b0(!paused), so while paused is set that row
     * never gets b0(true) on rebind.
     */
    public boolean paused = false;

    public VideoAdapter(VideoScrollActivity videoScrollActivity, ArrayList videos) {
        this.activity = videoScrollActivity;
        this.videos = videos;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        ArrayList arrayList = this.videos;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        VideoItem videoItem = (VideoItem) this.videos.get(i);
        // Re-enabled on every bind, so a recycled holder does not keep a disabled state from the
        // item it showed before.
        videoViewHolder.likeButton.setEnabled(true);
        String normalizedUrl = AppHelpers.normalizeUrl(videoItem.videoUrl);
        VideoScrollActivity videoScrollActivity = this.activity;
        // A null or empty normalized URL skips player setup entirely, leaving any existing player
        // in the holder untouched.
        if (normalizedUrl != null && !normalizedUrl.isEmpty()) {
            ExoPlayer player = videoViewHolder.player;
            if (player == null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build();
                // The builder gets a media source factory built from DataSourceHelper and the
                // audio attributes, with audio focus handled by the player, before the player is
                // built from it.
                ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(videoScrollActivity);
                DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(DataSourceHelper.create(videoScrollActivity), new DefaultExtractorsFactory());
                playerBuilder.setMediaSourceFactory(mediaSourceFactory);
                playerBuilder.setAudioAttributes(audioAttributes, true);
                ExoPlayer exoPlayerImpl = playerBuilder.build();
                videoViewHolder.player = exoPlayerImpl;
                videoViewHolder.playerView.setPlayer(exoPlayerImpl);
                // z receives a G built from the URL, c0 gets 0 when isLoading is set and 1
                // otherwise, and the end listener is registered before V is called.
                videoViewHolder.player.setMediaItem(MediaItem.fromUri(normalizedUrl));
                videoViewHolder.player.setRepeatMode(videoScrollActivity.isLoading ? 0 : 1);
                videoViewHolder.player.addListener(new PlaybackEndListener(this, videoViewHolder));
                videoViewHolder.player.prepare();
            } else {
                // Reuse check: the URL of the G at index G() in the current timeline is compared
                // with the new one; an empty timeline (p() true) leaves mediaItem null and forces
                // a reload.
                Timeline timeline = player.getCurrentTimeline();
                MediaItem mediaItem = null;
                if (!timeline.isEmpty()) {
                    mediaItem = timeline.getWindow(player.getCurrentMediaItemIndex(), new Timeline.Window()).mediaItem;
                }
                MediaItem.LocalConfiguration localConfig;
                boolean sameSource = mediaItem != null && (localConfig = mediaItem.localConfiguration) != null && normalizedUrl.equals(localConfig.uri.toString());

                // Example: a holder rebound to the same URL only has c0 updated, while a different
                // URL goes through z, c0 and V again, the same sequence a fresh player gets.
                if (!sameSource) {
                    videoViewHolder.player.setMediaItem(MediaItem.fromUri(normalizedUrl));
                    videoViewHolder.player.setRepeatMode(videoScrollActivity.isLoading ? 0 : 1);
                    videoViewHolder.player.prepare();
                } else {
                    videoViewHolder.player.setRepeatMode(videoScrollActivity.isLoading ? 0 : 1);
                }
            }
        }
        // Only the row matching currentPosition publishes its player as currentPlayer; if that row
        // has no player, currentPlayer becomes null.
        if (i == this.currentPosition) {
            ExoPlayer player2 = videoViewHolder.player;
            this.currentPlayer = player2;
            if (player2 != null) {
                // شغل الفيديو فقط لو ما تم الضغط على زر الإيقاف
                player2.setPlayWhenReady(!this.paused);
            }
        } else {
            ExoPlayer player3 = videoViewHolder.player;
            // Every other row gets b0(false) then v(5, 0L), so a row scrolled back into view
            // always starts from the same calls.
            if (player3 != null) {
                player3.setPlayWhenReady(false);
                videoViewHolder.player.seekTo(0L);
            }
        }
        ImageView pauseButton = (ImageView) videoViewHolder.itemView.findViewById(R.id.pause_button);
        if (pauseButton != null) {
            // Gold when isLoading is set and half-transparent white otherwise, so the icon colour
            // follows the same flag that picks the c0 value.
            pauseButton.setColorFilter(videoScrollActivity.isLoading ? 0xFFFFD700 : (int) 0x88FFFFFF);
            // The dispatcher is created with this adapter and the code 26.
            pauseButton.setOnClickListener(new ClickDispatcher(this, 26));
        }
        // عرض الاسم والوصف
        videoViewHolder.userName.setText(videoItem.userName);
        // VideoItem already stores the plain text extracted from HTML; that text is parsed as HTML
        // once more here before display.
        Spanned captionSpanned = Html.fromHtml(videoItem.caption, 0);
        videoViewHolder.caption.setText(captionSpanned);
        // عرض اسم الدولة (إن وجدت)
        TextView countryView = videoViewHolder.country;
        // An empty string is what VideoItem stores when no country is sent, so such items hide
        // this line and the badge; in this branch the badge is shown when pro equals 1.
        if (videoItem.country != null && !videoItem.country.isEmpty()) {
            countryView.setVisibility(View.VISIBLE);
            countryView.setText("📍 " + videoItem.country);
            // إظهار أو إخفاء الـ PRO Badge
            videoViewHolder.proBadge.setVisibility(videoItem.pro == 1 ? View.VISIBLE : View.GONE);
        } else {
            countryView.setVisibility(View.GONE);
            videoViewHolder.proBadge.setVisibility(View.GONE);
        }

        // The avatar URL is normalized the same way as the video URL, and the request is given a
        // V3.b_2 built on the activity before being sent to the avatar view.
        DrawableRequestBuilder avatarRequest = Glide.with(videoScrollActivity).load(AppHelpers.normalizeUrl(videoItem.avatarUrl));
        avatarRequest.bitmapTransform(new CircleImageProcessor(videoScrollActivity));
        // لو الصورة مو موجودة نحط صورة افتراضية
        avatarRequest.placeholder(R.drawable.default_avatar);
        avatarRequest.into(videoViewHolder.avatar);

        videoViewHolder.progressBar.setVisibility(View.GONE);

        // عدّاد الإعجابات
        videoViewHolder.likeCount.setText(String.valueOf(videoItem.likesCount));
        // لون القلب حسب myLike
        int likeIcon = videoItem.myLike ? R.drawable.heart_fill : R.drawable.heart;
        videoViewHolder.likeButton.setImageResource(likeIcon);
        // A new listener on every bind ties the button to this item and holder, replacing the one
        // left by any earlier item.
        videoViewHolder.likeButton.setOnClickListener(new LikeClickListener(this, videoItem, videoViewHolder));

        // عدّاد التعليقات
        videoViewHolder.commentCount.setText(String.valueOf(videoItem.commentsCount));
        // VideoItemClickListener takes a code per control: 0 for comments, 1 for delete and 2 for
        // the avatar.
        videoViewHolder.commentButton.setOnClickListener(new VideoItemClickListener(this, videoItem, 0));

        // زر الحذف (يُخفى إذا كان الفيديو لنفس المستخدم)
        boolean isMine = videoItem.userId == App.getInstance().getId();
        videoViewHolder.deleteButton.setVisibility(isMine ? View.GONE : View.VISIBLE);
        videoViewHolder.deleteButton.setOnClickListener(new VideoItemClickListener(this, videoItem, 1));

        // ضغطة على صورة الملف الشخصي
        videoViewHolder.avatar.setOnClickListener(new VideoItemClickListener(this, videoItem, 2));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.item_video, viewGroup, false);
        VideoViewHolder videoViewHolder = new VideoViewHolder(view);
        videoViewHolder.playerView = (PlayerView) view.findViewById(R.id.player_view);
        videoViewHolder.userName = (TextView) view.findViewById(R.id.video_user_name);
        videoViewHolder.caption = (TextView) view.findViewById(R.id.video_caption);
        videoViewHolder.country = (TextView) view.findViewById(R.id.video_country);
        videoViewHolder.avatar = (ImageView) view.findViewById(R.id.video_user_photo);
        videoViewHolder.proBadge = (ImageView) view.findViewById(R.id.pro_badge);
        ImageView shareButton = (ImageView) view.findViewById(R.id.video_share_button);
        videoViewHolder.likeButton = (ImageView) view.findViewById(R.id.video_like_button);
        videoViewHolder.likeCount = (TextView) view.findViewById(R.id.video_like_count);
        videoViewHolder.commentButton = (ImageView) view.findViewById(R.id.video_comment_button);
        videoViewHolder.deleteButton = (ImageView) view.findViewById(R.id.video_delete_button);
        videoViewHolder.commentCount = (TextView) view.findViewById(R.id.video_comment_count);
        // No player is created here; it stays null until onBindViewHolder first meets a non-empty
        // URL.
        videoViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        return videoViewHolder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        ExoPlayer player = videoViewHolder.player;
        if (player != null) {
            // currentPlayer is cleared before W is called, so it does not keep pointing at a
            // player handled here.
            if (player == this.currentPlayer) {
                this.currentPlayer = null;
            }
            player.release();
            // Setting the field to null makes the next bind of this holder build a fresh player
            // instead of reusing the one W was called on.
            videoViewHolder.player = null;
        }
    }
}
