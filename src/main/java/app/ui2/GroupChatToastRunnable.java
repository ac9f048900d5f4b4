/*
 * Shows a short toast on a GroupChatActivity chosen by type: 0 gives illegal_present, 1 gives
 * present_not_enough and any other value no_category.
 */
package app.ui2;

import android.widget.Toast;

import th.tortanix.beechat.GroupChatActivity;
import th.tortanix.beechat.R.string;

public final class GroupChatToastRunnable implements Runnable {
    public final int type;
    public final GroupChatActivity activity;

    public GroupChatToastRunnable(GroupChatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch(this.type) {
            case 0: {
                Toast.makeText(this.activity, this.activity.getString(string.illegal_present), 0).show();
                return;
            }
            case 1: {
                Toast.makeText(this.activity, this.activity.getString(string.present_not_enough), 0).show();
                return;
            }
            default: {
                Toast.makeText(this.activity, this.activity.getString(string.no_category), 0).show();
            }
        }
    }
}
