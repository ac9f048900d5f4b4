/*
 * Shows a two-item list dialog with the Grid and List strings, in that order, and routes taps to a
 * DialogClickListener created with this fragment. onAttach must run first and stores the host
 * activity as an AlertListener, so the host has to implement that type or attaching fails.
 */
package dialog;

import th.tortanix.beechat.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import app.ui.click.DialogClickListener;
import constants.AppConstants;

/**
 * Dialog offering a choice between two list entries.
 */
public final class ListDialogFragment extends DialogFragment implements
        AppConstants {

    public AlertListener listener;

    public ListDialogFragment() {
    }

    public ListDialogFragment(int i) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The failed cast is rethrown with the activity's string form added, so the host class
            // shows up in the message.
            listener = (AlertListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Use an adapter to provide a list of values to display
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1);
        // Adapter order fixes the tapped index: Grid is 0 and List is 1.
        adapter.add(getString(R.string.Grid));
        adapter.add(getString(R.string.List));

        // 6 selects the click handling for this dialog
        final DialogClickListener clickListener = new DialogClickListener(this, 6);
        builder.setAdapter(adapter, clickListener);
        return builder.create();
    }

}
