/*
 * When an image-list request fails, ignores a detached fragment and otherwise calls updateViews
 * without touching itemList, so the images from earlier loads stay as they were.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ImageErrorListener2 implements Response.ErrorListener {
    public final ProfileGridFragment fragment;

    public ImageErrorListener2(ProfileGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ProfileGridFragment fragment = this.fragment;
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "StreamFragment Not Added to Activity");
            return;
        }
        fragment.updateViews();
    }
}
