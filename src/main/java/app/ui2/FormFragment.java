/*
 * Holds a three-field form whose send menu action queues a SupportTicketRequest and shows a
 * blocking progress dialog. The fragment is retained across configuration changes, so the dialog
 * and requestPending outlive any one view. Each new view shows the dialog again if a request is
 * still pending, and each destroyed view dismisses it. Input text is copied into the value fields
 * at send time so the request can read them.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class FormFragment extends Fragment implements AppConstants {
    public ProgressDialog progressDialog;
    public EditText firstInput;
    public EditText secondInput;
    public EditText thirdInput;

    public String firstValue;
    public String secondValue;
    public String thirdValue;
    /**
     * Set to true when a request is queued; nothing in this class sets it back.
     */
    public Boolean requestPending = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A retained instance keeps the dialog and the pending flag across activity recreation; the
        // dialog is built again for each new view so it belongs to the current activity.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        String string = getString(R.string.dialog_message_processing);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(string);
        progressDialog.setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_support_ticket, viewGroup, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.dialog_message_processing));
        progressDialog.setCancelable(false);
        // Shows the dialog again for a request still running after the view was rebuilt.
        if (requestPending && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        firstInput = (EditText) inflate.findViewById(R.id.input_first);
        secondInput = (EditText) inflate.findViewById(R.id.input_second);
        thirdInput = (EditText) inflate.findViewById(R.id.input_third);
        return inflate;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        dismissProgress();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.action_send) {
            return super.onOptionsItemSelected(menuItem);
        }
        firstValue = firstInput.getText().toString();
        secondValue = secondInput.getText().toString();
        thirdValue = thirdInput.getText().toString();

        // Every field must be non-empty. A field holding only spaces passes, because the length is
        // checked without trimming.
        if (firstValue.length() > 0 && secondValue.length() > 0 && thirdValue.length() > 0) {
            requestPending = true;
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // Both listeners receive this fragment, so the request's outcome comes back to it.
            App.getInstance().addToRequestQueue(new SupportTicketRequest(this, new ActivityFinishListener(this), new SupportTicketErrorListener(this)));
        } else {
            String string = getString(R.string.toast_fill_fields);
            Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
        }
        // Returns true even when validation fails, so the send item counts as handled either way.
        return true;
    }

    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
