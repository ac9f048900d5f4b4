/*
 * A seek bar with two thumbs that picks a range of whole numbers, such as an age range, between a
 * fixed lower and upper bound. Dragging moves the thumb nearest to the touch, and the two thumbs
 * never cross.
 */
package th.tortanix.beechat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    public static final int ABSOLUTE_MIN_VALUE = 18;
    public static final int ABSOLUTE_MAX_VALUE = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedMinValue = ABSOLUTE_MIN_VALUE;
    private int selectedMaxValue = ABSOLUTE_MAX_VALUE;
    /** The thumb being dragged: 0 none, 1 the minimum, 2 the maximum. */
    private int pressedThumb = 0;

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedMinValue() {
        return selectedMinValue;
    }

    public int getSelectedMaxValue() {
        return selectedMaxValue;
    }

    /** Values outside the bounds are clamped, and the minimum never passes the maximum. */
    public void setSelectedMinValue(int value) {
        selectedMinValue = Math.max(ABSOLUTE_MIN_VALUE, Math.min(value, selectedMaxValue));
        invalidate();
    }

    public void setSelectedMaxValue(int value) {
        selectedMaxValue = Math.min(ABSOLUTE_MAX_VALUE, Math.max(value, selectedMinValue));
        invalidate();
    }

    private float thumbRadius() {
        return getHeight() / 4f;
    }

    private float valueToX(int value) {
        float r = thumbRadius();
        return r + (getWidth() - 2 * r) * (value - ABSOLUTE_MIN_VALUE) / (float) (ABSOLUTE_MAX_VALUE - ABSOLUTE_MIN_VALUE);
    }

    private int xToValue(float x) {
        float r = thumbRadius();
        float width = getWidth() - 2 * r;
        if (width <= 0) return ABSOLUTE_MIN_VALUE;
        float fraction = Math.max(0f, Math.min(1f, (x - r) / width));
        return Math.round(ABSOLUTE_MIN_VALUE + fraction * (ABSOLUTE_MAX_VALUE - ABSOLUTE_MIN_VALUE));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float r = thumbRadius();
        paint.setStrokeWidth(r / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(r, cy, getWidth() - r, cy, paint);
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        canvas.drawLine(minX, cy, maxX, cy, paint);
        canvas.drawCircle(minX, cy, r, paint);
        canvas.drawCircle(maxX, cy, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = Math.abs(x - valueToX(selectedMinValue)) <= Math.abs(x - valueToX(selectedMaxValue)) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through so the pressed thumb moves to the touch at once
            case MotionEvent.ACTION_MOVE:
                if (selectedMinValue == selectedMaxValue && pressedThumb != 0) {
                    // coinciding thumbs: move the one on the side the touch goes to
                    pressedThumb = xToValue(x) > selectedMaxValue ? 2 : xToValue(x) < selectedMinValue ? 1 : pressedThumb;
                }
                if (pressedThumb == 1) {
                    setSelectedMinValue(xToValue(x));
                } else if (pressedThumb == 2) {
                    setSelectedMaxValue(xToValue(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
