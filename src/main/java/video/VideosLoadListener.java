/*
 * Handles the videos-list response for VideoScrollActivity. On success it appends each entry as a
 * VideoItem, refreshes the adapter, and moves the pager to the video the activity was opened for.
 * Each kind of failure shows its own toast: a failed request, a server error flag, or JSON that
 * cannot be parsed.
 */
package video;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tasks2.PositionUpdateTask;
import th.tortanix.beechat.videoscroll.VideoScrollActivity;

public final class VideosLoadListener implements Response.Listener, Response.ErrorListener {
    public final VideoScrollActivity activity;

    public VideosLoadListener(VideoScrollActivity videoScrollActivity) {
        this.activity = videoScrollActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VideoScrollActivity videoScrollActivity = this.activity;
        VideoScrollActivity.logVolleyError("loadVideos", error);
        Toast.makeText(videoScrollActivity, 2131953112, 0).show();
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        VideoScrollActivity videoScrollActivity = this.activity;
        try {
            // A missing error key throws and lands in the parse-error branch below.
            if (response.getBoolean("error")) {
                Toast.makeText(videoScrollActivity, 2131953111, 0).show();
                return;
            }
            // Items are appended to any already present. A missing videos array throws before
            // anything is added.
            JSONArray videos = response.getJSONArray("videos");
            for (int i = 0; i < videos.length(); i++) {
                // An item that fails to parse ends the loop, keeping the items added before it and
                // skipping the adapter refresh.
                videoScrollActivity.videoItems.add(new VideoItem(videos.getJSONObject(i)));
            }
            videoScrollActivity.adapter.notifyDataSetChanged();
            if (!videoScrollActivity.videoItems.isEmpty()) {
                // start at the requested video if it is in the list, else at the first one
                int targetPos = 0;
                long startId = videoScrollActivity.currentVideoId;
                // currentVideoId 0 skips the search. For ids [7, 12, 30] and currentVideoId 12,
                // the loop stops at i = 1. An id not in the list leaves targetPos at 0.
                if (startId != 0) {
                    int i = 0;
                    while (true) {
                        if (i >= videoScrollActivity.videoItems.size()) {
                            break;
                        }
                        if (((VideoItem) videoScrollActivity.videoItems.get(i)).id == startId) {
                            targetPos = i;
                            break;
                        }
                        i++;
                    }
                }
                videoScrollActivity.viewPager.setCurrentItem(targetPos, false);
                int oldPos = videoScrollActivity.adapter.currentPosition;
                // Position state changes only when the target differs, so landing on the item that
                // is already current posts nothing.
                if (targetPos != oldPos) {
                    videoScrollActivity.adapter.currentPosition = targetPos;
                    // PositionUpdateTask receives the adapter and the old position. It is posted
                    // to the main looper, so it runs in a later main-thread message, after
                    // currentPosition is already set.
                    new Handler(Looper.getMainLooper()).post(new PositionUpdateTask(videoScrollActivity.adapter, oldPos, 4));
                }
            }
        } catch (JSONException e) {
            Log.e("VideoScroll", "JSON parse error: " + e.getMessage(), e);
            Toast.makeText(videoScrollActivity, 2131953107, 0).show();
        }
    }
}
