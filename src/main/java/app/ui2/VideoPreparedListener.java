/*
 * When a VideoViewActivity's player finishes preparing, hides the activity's loading indicator and
 * starts playback in a loop.
 */
package app.ui2;

import android.media.MediaPlayer;

import th.tortanix.beechat.VideoViewActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    public final VideoViewActivity activity;

    public VideoPreparedListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        // Loading is hidden first so the spinner does not cover the first frames.
        activity.hideProgressDialog();

        activity.videoView.start();

        mediaPlayer.setLooping(true);
    }
}
