/*
 * Asks for the alcohol view in a single-choice list, with a pick button and a cancel button. onAttach stores
 * the host activity as a FragmentHost, and the initially checked row comes from the "position"
 * argument. The pick button is handled by a DialogClickListener built with this fragment.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.ui.click.DialogClickListener;
import th.tortanix.beechat.R;

public final class AccountSettingsHandler extends DialogFragment {

    public FragmentHost listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (FragmentHost) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 1 selects the click handling for this dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_alcohol)
                .setSingleChoiceItems(R.array.alcohol_views, getArguments().getInt("position"), null)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(this, 1))
                .setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
