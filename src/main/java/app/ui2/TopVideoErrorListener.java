/*
 * On a failed request, calls GalleryFragment2.onFeedLoaded, the same hook a finished feed load
 * reaches. When the fragment is not added or has no activity, it only logs an error and leaves the
 * fragment alone.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class TopVideoErrorListener implements Response.ErrorListener {
    public final GalleryFragment2 fragment;

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
        GalleryFragment2 galleryFragment2 = this.fragment;
        if (!galleryFragment2.isAdded() || galleryFragment2.getActivity() == null) {
            Log.e("ERROR", "TopVideoFragment Not Added to Activity");
        } else {
            galleryFragment2.onFeedLoaded();
        }
    }

    public TopVideoErrorListener(GalleryFragment2 galleryFragment2) {
        this.fragment = galleryFragment2;
    }
}
