/*
 * On a failed support-ticket send, clears the pending flag on FormFragment, dismisses its progress
 * display and shows an error toast.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SupportTicketErrorListener implements Response.ErrorListener {
    public final FormFragment owner;

    public SupportTicketErrorListener(FormFragment formFragment) {
        this.owner = formFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        FormFragment fragment = this.owner;
        // A detached fragment is left untouched, so requestPending keeps its value.
        if (fragment.isAdded()) {
            fragment.requestPending = Boolean.FALSE;
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), fragment.getText(2131951938), 0).show();
        }
    }
}
