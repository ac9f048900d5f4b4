/*
 * Shows a short toast on a GroupChatActivity chosen by type: 0 gives illegal_present, 1 gives
 * present_not_enough and any other value no_category.
 */
package app.ui2;

import android.widget.Toast;

import com.facebook.login.w_2;

import th.tortanix.beechat.GroupChatActivity;
import th.tortanix.beechat.R.string;

public final class GroupChatToastRunnable implements Runnable {
    public final int type;
    public final w_2 activityHolder;

    public GroupChatToastRunnable(w_2 activityHolder, int type) {
        this.type = type;
        this.activityHolder = activityHolder;
    }

    @Override
    public final void run() {
        switch(this.type) {
            case 0: {
                // activityHolder.b must hold a GroupChatActivity; anything else makes the cast
                // throw ClassCastException when the runnable runs.
                Toast.makeText(((GroupChatActivity)this.activityHolder.b), ((GroupChatActivity)this.activityHolder.b).getString(string.illegal_present), 0).show();
                return;
            }
            case 1: {
                Toast.makeText(((GroupChatActivity)this.activityHolder.b), ((GroupChatActivity)this.activityHolder.b).getString(string.present_not_enough), 0).show();
                return;
            }
            default: {
                Toast.makeText(((GroupChatActivity)this.activityHolder.b), ((GroupChatActivity)this.activityHolder.b).getString(string.no_category), 0).show();
            }
        }
    }
}
