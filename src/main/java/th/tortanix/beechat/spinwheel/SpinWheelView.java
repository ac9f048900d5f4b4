/*
 * Draws a wheel of equal pie sectors, one per label in items, inside a circle whose diameter is
 * 90% of the view's shorter side. The rotation field turns all sectors and labels around the
 * centre. The outer ring and the centre hub are drawn after that rotation is undone. setItems
 * swaps the label list and schedules a redraw, and setOnSpinCompleteListener stores the listener.
 */
package th.tortanix.beechat.spinwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.spinwheel.OnSpinCompleteListener;

public class SpinWheelView extends View {

    public OnSpinCompleteListener spinListener;

    public List items = new ArrayList();

    public final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint;
    public final Paint borderPaint;
    public final Paint centerPaint;
    public final RectF wheelBounds;

    /**
     * Degrees added clockwise to every sector and label in onDraw; a change shows only after the
     * view is invalidated.
     */
    public float rotation = 0f;
    public int selectedIndex = -1;

    public SpinWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sectorPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(42f);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#FFD54F"));
        borderPaint.setStrokeWidth(14f);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.parseColor("#24182B"));

        wheelBounds = new RectF();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here also avoids dividing 360 by zero, so null or empty items leave the view
        // blank.
        if (items == null || items.isEmpty()) return;

        float width = getWidth();
        float height = getHeight();
        // Example: a 1000 by 800 view gives 800 times 0.9 = 720, halved to a radius of 360, with
        // bounds from (140, 40) to (860, 760) around centre (500, 400).
        float radius = Math.min(width, height) * 0.9f;
        float cx = width / 2f;
        float cy = height / 2f;
        radius = radius / 2f;
        wheelBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        int sectorCount = items.size();
        float sweepAngle = 360f / sectorCount;
        int[] colors = {
                Color.parseColor("#FFD54F"),
                Color.parseColor("#FF7043"),
                Color.parseColor("#AB47BC"),
                Color.parseColor("#26A69A"),
                Color.parseColor("#42A5F5"),
                Color.parseColor("#EC407A")
        };

        canvas.save();
        canvas.rotate(rotation, cx, cy);

        for (int i = 0; i < sectorCount; i++) {
            // Canvas angles run clockwise from three o'clock, so -90 puts sector 0 at twelve
            // o'clock; with ten items sector 1 starts at -54 and sector 9 at 234.
            float startAngle = -90f + i * sweepAngle;
            // Colours repeat every six sectors, so with ten items sectors 6 to 9 reuse the first
            // four colours.
            sectorPaint.setColor(colors[i % colors.length]);
            canvas.drawArc(wheelBounds, startAngle, sweepAngle, true, sectorPaint);

            textPaint.setColor(Color.WHITE);
            textPaint.setShadowLayer(3f, 1f, 1f, Color.BLACK);
            float textAngle = startAngle + sweepAngle / 2f;
            // Each label sits on its sector's middle angle at 62% of the radius, 223.2 pixels for
            // a 360 radius, and is turned by that angle so it reads along the radius.
            float textRadius = radius * 0.62f;
            double rad = Math.toRadians(textAngle);
            float textX = cx + (float) (Math.cos(rad) * textRadius);
            float textY = cy + (float) (Math.sin(rad) * textRadius);
            canvas.save();
            canvas.rotate(textAngle, textX, textY);
            // Each item is cast to String, so a list holding any other type throws here.
            canvas.drawText((String) items.get(i), textX, textY, textPaint);
            canvas.restore();
        }

        // Undoing the rotation first draws the ring and hub unrotated; the hub's fill goes before
        // its border so the border stays visible.
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
        canvas.drawCircle(cx, cy, radius * 0.16f, centerPaint);
        canvas.drawCircle(cx, cy, radius * 0.16f, borderPaint);
    }

    public void setItems(List<String> items) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show on the
        // next redraw.
        this.items = items;
        invalidate();
    }

    public void setOnSpinCompleteListener(OnSpinCompleteListener listener) {
        spinListener = listener;
    }


}
