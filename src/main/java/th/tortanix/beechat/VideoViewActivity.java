/*
 * Plays the video whose path comes from the "videoUrl" intent extra in a VideoView with a
 * MediaController anchored to it. A progress dialog is shown before loading starts, and the
 * prepared listener is given this activity. When the activity is destroyed, an IronSource
 * interstitial is requested with this activity.
 */
package th.tortanix.beechat;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

import app.ui2.VideoPreparedListener;

import ads.IronSourceAds;

import base.BaseActivity;

public class VideoViewActivity extends BaseActivity {
    public VideoView videoView;
    public String videoUrl;
    public static final int NO_RESULT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        videoView = findViewById(R.id.videoView);
        videoUrl = getIntent().getStringExtra("videoUrl");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setTitle("");

        showProgressDialog();

        // Set up MediaController
        try {
            // Any exception while setting up the controller or the video path is only logged, and
            // the screen stays open.
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoPath(videoUrl);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoView.requestFocus();
        // Preparation started by setVideoPath completes later on the main thread, so a listener
        // attached here still gets the prepared callback.
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, passing this activity and null.
        IronSourceAds.showInterstitial(this, null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
