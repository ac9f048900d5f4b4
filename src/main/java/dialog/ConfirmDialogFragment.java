/*
 * Shows a yes/no dialog using the Confirm and remove strings for one list position. onAttach
 * stores the host as a PositionListener, and onCreateDialog copies the "position" argument into a
 * public field. Yes is handled by a DialogClickListener built with this fragment, and no only
 * dismisses the dialog.
 */
package dialog;

import th.tortanix.beechat.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.ui.click.DialogClickListener;
import constants.AppConstants;

/**
 * A simple yes/no confirmation dialog for the given position.
 */
public final class ConfirmDialogFragment extends DialogFragment implements AppConstants {

    public PositionListener listener;
    /**
     * Read from the arguments in onCreateDialog, so it stays 0 until the dialog has been built.
     */
    public int position;
    // 10 selects the click handling for this dialog
    public final DialogClickListener positiveClickListener = new DialogClickListener(this, 10);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (PositionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be non-null; a missing key yields 0.
        position = getArguments().getInt("position");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getText(R.string.Confirm)).setMessage(getText(R.string.remove))
                .setPositiveButton(getText(R.string.yes),
                        positiveClickListener)
                .setNegativeButton(getText(R.string.no), null);
        return builder.create();
    }
}
