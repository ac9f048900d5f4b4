/*
 * Shows a titled single-choice dialog over six string entries for one position, with pick and
 * cancel buttons. onAttach binds the host as a ChoiceListener. onCreateDialog reads both
 * "position" and "reason" from the arguments and checks the entry at the reason index. The pick
 * button is handed to a DialogClickListener built with this fragment.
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
 * Dialog offering a single choice among six reasons for a given position.
 */
public final class ReasonChoiceDialogFragment extends DialogFragment implements
        AppConstants {

    public ChoiceListener listener;
    public int position = 0;
    /**
     * Index of the checked entry, 0 to 5, in the order of the actions array: Nature is 0 and
     * Snapshot is 5.
     */
    public int reason = 0;

    // 11 selects the click handling for this dialog
    public final DialogClickListener positiveClickListener = new DialogClickListener(this, 11);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (ChoiceListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] actions = {getText(R.string.Nature).toString(),
                getText(R.string.Fiction).toString(),
                getText(R.string.Autograph).toString(),
                getText(R.string.Dictionary).toString(),
                getText(R.string.Sound).toString(),
                getText(R.string.Snapshot).toString()};

        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        // Only "reason" names its default here; a missing "position" also reads as 0 through
        // Bundle's own default, and a null arguments bundle throws.
        reason = bundle.getInt("reason", 0);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getText(R.string.mood))
                .setSingleChoiceItems(actions, reason, null)
                .setPositiveButton(getText(R.string.pick), positiveClickListener)
                .setNegativeButton(getText(R.string.cancel), null);
        return builder.create();
    }

}
