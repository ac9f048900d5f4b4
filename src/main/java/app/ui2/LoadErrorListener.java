/*
 * Ends a PhotoPostFragment load when its request fails. It calls loadingComplete without checking
 * that the fragment is attached and without using the error.
 */
package app.ui2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LoadErrorListener implements Response.ErrorListener {
    public final PhotoPostFragment fragment;

    public LoadErrorListener(PhotoPostFragment photoPostFragment) {
        this.fragment = photoPostFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        fragment.dismissProgress();
    }
}
