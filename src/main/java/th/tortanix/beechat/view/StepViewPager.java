/*
 * A ViewPager that the user can't swipe: the pages change only through setCurrentItem, so a
 * step-by-step form moves on only through the buttons that check each step first.
 */
package th.tortanix.beechat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class StepViewPager extends ViewPager {

    public StepViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
