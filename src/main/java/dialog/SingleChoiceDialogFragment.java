/*
 * Shows a titled single-choice dialog over seven string entries, with a pick button and a cancel
 * button. onAttach stores the host activity as a PositiveListener, and the initially checked entry
 * comes from the "position" argument. The pick button is handled by a DialogClickListener built
 * with this fragment when the fragment is constructed, and cancel only dismisses the dialog.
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
 * Dialog offering a single choice among seven entries.
 */
public final class SingleChoiceDialogFragment extends DialogFragment implements
        AppConstants {

    public PositiveListener listener;
    /**
     * Index into the seven entries, 0 to 6; it is overwritten from the arguments every time the
     * dialog is built.
     */
    public int selectedPosition = 0;
    // 7 selects the click handling for this dialog
    public final DialogClickListener positiveClickListener = new DialogClickListener(this, 7);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (PositiveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] actions = {getText(R.string.Day).toString(), getText(R.string.Landscape).toString(),
                getText(R.string.Night).toString(), getText(R.string.Sepia).toString(), getText(R.string.Lava).toString(),
                getText(R.string.Neon).toString(), getText(R.string.Art).toString()};

        Bundle bundle = getArguments();
        // getArguments() must be non-null or this throws NullPointerException; a missing key reads
        // as 0, so Day starts checked.
        selectedPosition = bundle.getInt("position");

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getText(R.string.zzcolor))
                .setSingleChoiceItems(actions, selectedPosition, null)
                .setPositiveButton(getText(R.string.pick), positiveClickListener)
                .setNegativeButton(getText(R.string.cancel), null);
        return builder.create();
    }

}
