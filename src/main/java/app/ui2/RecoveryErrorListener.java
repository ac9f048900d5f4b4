/*
 * Reacts to a failed account-recovery request by ending InputFragment's progress state and showing
 * a long network-error toast.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.R;

public final class RecoveryErrorListener implements Response.ErrorListener {

    public final InputFragment fragment;

    public RecoveryErrorListener(InputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A detached fragment has no activity to show the toast in, so nothing is done.
        if (!fragment.isAdded()) return;
        // The flag is cleared along with the dialog, so the fragment no longer records progress as
        // shown.
        fragment.isProgressShown = false;
        fragment.dismissProgress();
        Toast.makeText(fragment.getActivity(), fragment.getText(R.string.network_error), Toast.LENGTH_LONG).show();
    }
}
