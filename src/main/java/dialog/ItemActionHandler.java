/*
 * Offers the two answers to a friend request in a list. onAttach stores the host activity as a
 * BadgeCountListener, and the request's row comes from the "position" argument. A tap is handled
 * by a DialogClickListener built with this fragment.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.ui.click.DialogClickListener;
import th.tortanix.beechat.R;

public final class ItemActionHandler extends DialogFragment {

    public BadgeCountListener listener;
    /**
     * Row of the friend request in the notifications list.
     */
    public int position;

    public ItemActionHandler() {
    }

    public ItemActionHandler(int i) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (BadgeCountListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        position = getArguments().getInt("position");
        // 3 selects the click handling for this dialog; row 0 accepts and row 1 declines.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(R.array.friend_request_actions, new DialogClickListener(this, 3));
        return builder.create();
    }
}
