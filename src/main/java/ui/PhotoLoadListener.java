/*
 * Shows the photo that PhotoViewActivity asked the image loader for, or a toast when it can't be
 * loaded.
 */
package ui;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import th.tortanix.beechat.PhotoViewActivity;
import th.tortanix.beechat.R;

public final class PhotoLoadListener implements ImageLoader.ImageListener {

    public final PhotoViewActivity activity;

    public PhotoLoadListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            activity.photoView.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.photo_load_fail, Toast.LENGTH_SHORT).show();
    }
}
