/*
 * Asks whether to block the profile's owner, named by the "blockUsername" argument. onAttach
 * stores the host activity as a ProfileListener, and the block button is handled by a
 * DialogClickListener built with this fragment.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.ui.click.DialogClickListener;
import th.tortanix.beechat.R;

public final class BlockUserDialog extends DialogFragment {

    public ProfileListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (ProfileListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String username = getArguments().getString("blockUsername", "");
        // 14 selects the click handling for this dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.block_user_confirm, username))
                .setPositiveButton(R.string.action_block, new DialogClickListener(this, 14))
                .setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
