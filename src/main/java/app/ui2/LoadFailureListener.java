/*
 * When a ProfileFragment2 request fails, clears the loading flag and hides the progress indicator.
 * No attachment check is made first.
 */
package app.ui2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LoadFailureListener implements Response.ErrorListener {
    public final ProfileFragment2 fragment;

    public LoadFailureListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ProfileFragment2 fragment = this.fragment;
        fragment.setLoading(false);
    }
}
