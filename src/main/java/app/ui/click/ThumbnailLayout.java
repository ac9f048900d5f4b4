/*
 * Inflates a layout into this FrameLayout and keeps final references to its photo, thumbnail,
 * overlay and badge views, so callers can set them directly.
 */
package app.ui.click;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import th.tortanix.beechat.R;

public final class ThumbnailLayout extends FrameLayout {
    public final View overlay;
    public final ImageView photo, badge;
    public final ImageView thumbnail;

    public ThumbnailLayout(Context context) {
        super(context);

        // Inflation must come first; each lookup returns null when the inflated layout lacks that
        // id.
        LayoutInflater.from(getContext()).inflate(R.layout.vertical_photo_layout, this);
        photo = (ImageView)findViewById(R.id.vertical_photo);
        thumbnail = (ImageView)findViewById(R.id.vertical_thumbnail);
        overlay = findViewById(R.id.vertical_overlay);
        badge = (ImageView)findViewById(R.id.thumbnail_badge);
    }
}
