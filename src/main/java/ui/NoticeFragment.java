/*
 * Screen that shows a notice once a background step has finished: the step's progress dialog is
 * dismissed and the notice text is then shown in a dialog (TaskRunner kind 2).
 */
package ui;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class NoticeFragment extends Fragment {
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setCancelable(false);
    }

    public final void dismissProgress() {
        // Relies on progressDialog having been created in onCreate.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
