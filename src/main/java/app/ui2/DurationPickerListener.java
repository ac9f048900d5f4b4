/*
 * Dialog button listener whose kind picks what a tap does with target and payload; each caller
 * pairs its kind with the types that kind casts them to. Kind 4 is MatchesFragment's "turn on"
 * confirmation: target is the fragment and payload the UserLoadRunnable to run once the fragment
 * has joined the ready list (null when nothing waits). Kind 1 is LinkedAccountsActivity's unlink
 * confirmation: target is the activity and payload the URL of the provider's method, which is sent
 * the action "disconnect"; TransportTask kind 4 then shows the provider unlinked. Kind 5 is the
 * video feed's report dialog: target is the VideoAdapter and payload the reported VideoItem; which
 * is the chosen reason.
 */
package app.ui2;

import android.content.DialogInterface;

import app.net.ApiClient;
import app.tasks.TransportTask;
import tasks.TaskRunner;
import th.tortanix.beechat.LinkedAccountsActivity;
import video.VideoAdapter;
import video.VideoItem;

public final class DurationPickerListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DurationPickerListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1: {
                LinkedAccountsActivity activity = (LinkedAccountsActivity) target;
                String url = (String) payload;
                activity.setLoading(true);
                activity.sendLineStatusRequest(url, "disconnect", "", new TransportTask(activity, "disconnect", url, 4));
                break;
            }
            case 4:
                // TaskRunner kind 9 sends the join request for the fragment with this runnable.
                new TaskRunner(9, target, payload).run();
                break;
            case 5:
                // The video feed's report: the chosen reason's row goes to the report on items.
                new ApiClient(((VideoAdapter) target).activity).sendPhotoReport(which, ((VideoItem) payload).id);
                break;
        }
    }
}
