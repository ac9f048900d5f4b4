/*
 * Shows a titled single-choice dialog over nine string entries, with pick and cancel buttons.
 * onAttach binds the host activity as a SelectionListener, and the initially checked entry comes
 * from the "position" argument. The pick button goes to a DialogClickListener built with this
 * fragment, and cancel just closes the dialog.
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
 * Dialog offering a single choice among nine entries.
 */
public final class NineChoiceDialogFragment extends DialogFragment implements
        AppConstants {

    public SelectionListener listener;
    /**
     * Valid range is 0 to 8, matching the order of the actions array built in onCreateDialog.
     */
    public int selectedPosition = 0;
    // 9 selects the click handling for this dialog
    public final DialogClickListener positiveClickListener = new DialogClickListener(this, 9);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (SelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Array order defines the indexes: All is 0 and Seam is 8.
        String[] actions = new String[]{
                getText(R.string.All).toString(), getText(R.string.Path).toString(),
                getText(R.string.Circle).toString(), getText(R.string.Triangle).toString(),
                getText(R.string.Rect).toString(), getText(R.string.Oval).toString(),
                getText(R.string.Frame).toString(), getText(R.string.OvalFrame).toString(),
                getText(R.string.Seam).toString()
        };

        Bundle bundle = getArguments();
        // Arguments must be set before the dialog is shown; without a "position" key the first
        // entry, All, starts checked.
        selectedPosition = bundle.getInt("position");

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getText(R.string.zzshape))
                .setSingleChoiceItems(actions, selectedPosition, null)
                .setPositiveButton(getText(R.string.pick), positiveClickListener)
                .setNegativeButton(getText(R.string.cancel), null);
        return builder.create();
    }
}
