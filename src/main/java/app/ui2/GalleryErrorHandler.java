/*
 * Ends the fragment's loading state when a gallery request fails, but only while the fragment is
 * added and has an activity. Otherwise it only logs, leaving the fragment untouched.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class GalleryErrorHandler implements Response.ErrorListener {
    public final GalleryFragment galleryFragment;

    public GalleryErrorHandler(GalleryFragment galleryFragment) {
        this.galleryFragment = galleryFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
        if (this.galleryFragment.isAdded() && this.galleryFragment.getActivity() != null) {
            this.galleryFragment.finishLoading();
        } else {
            Log.e("ERROR", "Gallery Fragment Not Added to Activity");
        }
    }
}
