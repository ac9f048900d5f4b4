/*
 * A RelativeLayout that measures itself and its children with the width spec passed in for both
 * width and height. As a result it is always as tall as it is wide.
 */
package th.tortanix.beechat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 การทำงานของไฟล์ SquareLayout
 RelativeLayout ที่สูงเท่ากับความกว้าง
 **/

public class SquareLayout extends RelativeLayout {

    public SquareLayout (Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
