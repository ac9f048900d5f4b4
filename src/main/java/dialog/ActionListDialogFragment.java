/*
 * Builds the same two-entry Grid/List list dialog but binds the host activity as a
 * DualActionListener instead. onAttach must run before the dialog is created, and taps are routed
 * through a DialogClickListener built with this fragment and its own selector value.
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
 * Dialog offering a choice between two list entries, reported as two separate actions.
 */
public final class ActionListDialogFragment extends DialogFragment implements AppConstants {

    public DualActionListener listener;

    public ActionListDialogFragment() {
    }

    public ActionListDialogFragment(int i) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the host is not a DualActionListener, attaching fails with a ClassCastException
            // that names that activity.
            listener = (DualActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Use an adapter to provide a list of values to display
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        // Entry order fixes the tapped index: Grid is at 0 and List is at 1.
        adapter.add(getString(R.string.Grid));
        adapter.add(getString(R.string.List));

        // 8 selects the click handling for this dialog
        final DialogClickListener clickListener = new DialogClickListener(this, 8);
        builder.setAdapter(adapter, clickListener);

        return builder.create();
    }
}
