/*
 * Asks whether to delete a comment of the image shown by the viewer. onAttach stores the host
 * activity as an ImageViewerHandler, and the comment's row comes from the "position" argument. The
 * delete button is handled by a DialogClickListener built with this fragment.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.ui.click.DialogClickListener;
import th.tortanix.beechat.R;

public final class CommentDeleteHandler extends DialogFragment {

    public ImageViewerHandler listener;
    /**
     * Row of the comment in the viewer's comment list.
     */
    public int position;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (ImageViewerHandler) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        position = getArguments().getInt("position");
        // 2 selects the click handling for this dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.comment_delete_confirm)
                .setPositiveButton(R.string.action_delete, new DialogClickListener(this, 2))
                .setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
