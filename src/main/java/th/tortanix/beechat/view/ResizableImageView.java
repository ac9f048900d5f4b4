/*
 * An ImageView that measures itself to fit the given width or height while keeping the drawable's
 * aspect ratio. onMeasure compares the drawable's width-to-height ratio with that of the available
 * sizes. It fills whichever side the image reaches first.
 */
package th.tortanix.beechat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 การทำงานของไฟล์ ResizableImageView
 ImageView ที่วัดขนาดตัวเองให้พอดีกับพื้นที่ โดยคงสัดส่วนของรูป
 **/

public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getDrawable();
        if (d == null) {
            super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            return;
        }

        int h = d.getIntrinsicHeight();
        int w = d.getIntrinsicWidth();
        int iw = MeasureSpec.getSize(widthMeasureSpec);
        int ih = MeasureSpec.getSize(heightMeasureSpec);

        // A zero height gives a ratio of 0 so the division cannot fail here.
        float ratioImageView = (h > 0) ? (float)w / h : 0f;
        float ratioMeasureSpec = (ih > 0) ? (float)iw / ih : 0f;

        // A relatively wider image fills the width: for a 200x100 drawable in a 300x300 space, the
        // ratios are 2 and 1, giving 300x150.
        if (ratioImageView >= ratioMeasureSpec) {
            int newW = iw;
            int newH = h * iw / w;
            super.setMeasuredDimension(newW, newH);
        } else {
            // A relatively taller image fills the height: a 100x200 drawable in 300x300 gives
            // 150x300.
            int newW = (h != 0) ? w * ih / h : 0;
            int newH = ih;
            super.setMeasuredDimension(newW, newH);
        }
    }
}
