/*
 * Error counterpart of DialogsResponseListener. On a failed request it ends the DialogsFragment
 * load if the fragment is attached to an activity, and otherwise only logs. The chat list is left
 * as it was.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DialogsErrorListener implements Response.ErrorListener {
    public final DialogsFragment fragment;

    public DialogsErrorListener(DialogsFragment dialogsFragment) {
        this.fragment = dialogsFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.loadingComplete();
            return;
        }
        Log.e("ERROR", "DialogsFragment Not Added to Activity");
    }
}
