/*
 * Handles taps on the parts of a video row, with the action chosen by kind. Every branch uses the
 * adapter's activity as its context and the VideoItem given at construction. The comments branch
 * hands the sheet a TaskDispatcher so count changes made in the sheet reach the activity side.
 */
package video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.ui2.DurationPickerListener;
import app.dispatch.TaskDispatcher;
import th.tortanix.beechat.ProfileActivity;

public final class VideoItemClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final VideoItem video;
    // 0 opens the comments, 1 the options dialog, any other value the author's profile
    public final int kind;

    public VideoItemClickListener(VideoAdapter videoAdapter, VideoItem videoItem, int i) {
        this.kind = i;
        this.adapter = videoAdapter;
        this.video = videoItem;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                VideoAdapter videoAdapter = this.adapter;
                FragmentActivity activity = videoAdapter.activity;
                VideoItem videoItem = this.video;
                long videoId = videoItem.id;
                int commentsCount = videoItem.commentsCount;
                CommentsBottomSheet commentsBottomSheet = new CommentsBottomSheet();
                Bundle args = new Bundle();
                args.putLong("videoId", videoId);
                args.putInt("commentsCount", commentsCount);
                // These keys match the ones CommentsBottomSheet.onCreate reads. A missing key
                // would leave that value at 0.
                commentsBottomSheet.setArguments(args);
                // Built over the activity and this video and stored as the sheet's countListener,
                // which the sheet's listeners call with each new count.
                TaskDispatcher taskDispatcher = new TaskDispatcher(22, activity, videoItem);
                commentsBottomSheet.countListener = taskDispatcher;
                commentsBottomSheet.show(activity.getSupportFragmentManager(), "VideoCommentsBottomSheet");
                return;
            case 1:
                VideoAdapter optionsAdapter = this.adapter;
                Context context = optionsAdapter.activity;
                // Seven labels, stored in this order together with durationPickerListener on
                // alertDialogBuilder.a before the dialog is finished.
                String[] stringArray = {context.getString(2131952206), context.getString(2131952207), context.getString(2131952208), context.getString(2131952209), context.getString(2131952210), context.getString(2131952805), context.getString(2131952806)};
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle(2131951743);
                DurationPickerListener durationPickerListener = new DurationPickerListener(5, optionsAdapter, this.video);
                alertDialogBuilder.setItems(stringArray, durationPickerListener);
                // The cancel button has no listener attached.
                alertDialogBuilder.setNegativeButton(android.R.string.cancel, null).show();
                return;
            default:
                VideoAdapter profileAdapter = this.adapter;
                Context profileContext = profileAdapter.activity;
                Intent intent = new Intent(profileContext, ProfileActivity.class);
                VideoItem profileVideo = this.video;
                // userId is cast to long so the extra is stored as a long value.
                intent.putExtra("profileId", (long) profileVideo.userId);
                // The mention is the user name with an @ prefix, for example user1 becomes @user1.
                intent.putExtra("profileMention", "@" + profileVideo.userName);
                profileContext.startActivity(intent);
                return;
        }
    }
}
