/*
 * Gesture listener behind RecyclerItemClickListener's detector: a single tap is reported as
 * handled, so the detector accepts the touch as a click on the item under it; every other gesture
 * is left alone.
 */
package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ItemClickListener;

public final class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RecyclerView recyclerView;
    public final ItemClickListener listener;

    public SimpleGestureListener(RecyclerView recyclerView, ItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
