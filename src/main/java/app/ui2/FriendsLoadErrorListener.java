/*
 * On a failed friends list request, calls onPhotosLoaded() so the photo grid finishes its load as
 * it would after a reply, leaving items, itemId and lastPageCount as they were. If the fragment is
 * detached, it only logs.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FriendsLoadErrorListener implements Response.ErrorListener {
    public final PhotoGridFragment fragment;

    public FriendsLoadErrorListener(PhotoGridFragment photoGridFragment) {
        this.fragment = photoGridFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        PhotoGridFragment photoGridFragment = this.fragment;
        if (photoGridFragment.isAdded() && photoGridFragment.getActivity() != null) {
            photoGridFragment.onPhotosLoaded();
        } else {
            Log.e("ERROR", "Friends Fragment Not Added to Activity");
        }
    }
}
