/*
 * Confirms the search filters of the main screen: the age bounds and the distance bounds given in
 * the arguments are shown and, on apply, handed to the MainActivityHandler host through a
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

public final class MainActionHandler extends DialogFragment {

    public MainActivityHandler listener;
    /**
     * Minimum and maximum age, then minimum and maximum distance, in the order applyRangeFilters
     * takes them.
     */
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int fourthValue;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (MainActivityHandler) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        firstValue = args.getInt("minAge");
        secondValue = args.getInt("maxAge");
        thirdValue = args.getInt("minDistance");
        fourthValue = args.getInt("maxDistance");
        // 5 selects the click handling for this dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.search_filters_title)
                .setMessage(getString(R.string.search_filters_summary, firstValue, secondValue, thirdValue, fourthValue))
                .setPositiveButton(R.string.action_apply, new DialogClickListener(this, 5))
                .setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
