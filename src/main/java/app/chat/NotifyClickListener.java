/*
 * Handles taps on notification rows, reading the notification at a stored position from the owning
 * adapter's items at the moment of the tap. Action 0 routes by notification type through the
 * NotificationsFragment reached via the owner's host, opening an activity or a dialog. Any other
 * action opens the sender's profile.
 */
package app.chat;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui2.NotificationsFragment;
import app.util2.DispatchAdapter;
import dialog.ItemActionHandler;

import th.tortanix.beechat.GiftsActivity;
import th.tortanix.beechat.LikesActivity;
import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.ViewImageActivity;
import th.tortanix.beechat.model.Notify;

public final class NotifyClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 routes by notification type, and anything else opens the
     * sender's profile.
     */
    public final int action;
    public final MultiTypeAdapter2 owner;
    /**
     * Fixed at construction. The item is read at click time, so the notification must still sit at
     * this index.
     */
    public final int position;

    public NotifyClickListener(MultiTypeAdapter2 owner, int position, int action) {
        this.action = action;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // With no host, the tap is ignored.
                DispatchAdapter adapter = (DispatchAdapter) this.owner.host;
                if (adapter == null) {
                    return;
                }

                Object objj = this.owner.items.get(this.position);

                Notify mn = (Notify) objj;
                NotificationsFragment frg = (NotificationsFragment) adapter.target;
                int type = mn.getType();

                Intent u = null;
                // Types not listed, such as 2 to 5, 12 and 13, do nothing.
                switch (type) {
                    case 0:
                        u = new Intent(frg.getActivity(), LikesActivity.class);
                        frg.startActivity(u);
                        break;

                    case 1:
                        final int position = this.position;
                        FragmentManager fm = frg
                                .getActivity()
                                .getFragmentManager();

                        // Type 1 shows an ItemActionHandler dialog through the platform
                        // FragmentManager instead of starting an activity, passing the row index
                        // as the position argument.
                        ItemActionHandler frg2 = new ItemActionHandler(0);
                        Bundle b = new Bundle();
                        b.putInt("position", position);
                        frg2.setArguments(b);
                        frg2.show(fm, "alert_friend_request_action");
                        break;

                    case 6:
                        u = new Intent(frg.getActivity(), GiftsActivity.class);
                        frg.startActivity(u);
                        break;

                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        // Types 7 to 11 share one viewer and pass the notification's item id.
                        u = new Intent(frg.getActivity(), ViewImageActivity.class);
                        u.putExtra("itemId", mn.getItemId());
                        frg.startActivity(u);
                        break;

                    case 14:
                    case 15:
                        // Types 14 and 15 start ProfileActivity with no extras.
                        u = new Intent(frg.getActivity(), ProfileActivity.class);
                        frg.startActivity(u);
                        break;

                    default:
                        break;
                }

                return;

            default:
                Object item = this.owner.items.get(this.position);
                Notify notify = (Notify) item;
                // A sender id of 0 leaves no profile to open, so the tap does nothing.
                if (notify.getFromUserId() != 0L) {
                    Intent viewProfile = new Intent(this.owner.fragment, ProfileActivity.class);
                    viewProfile.putExtra("profileId", notify.getFromUserId());
                    this.owner.fragment.startActivity(viewProfile);
               }
        }
    }
}
