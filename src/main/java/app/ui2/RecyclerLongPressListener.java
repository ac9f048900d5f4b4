/*
 * Gesture callbacks for a RecyclerView touch listener. Every single tap-up is reported as
 * consumed. A long press looks up the child view under the finger and, when the listener's target
 * is set, passes that child to a RecyclerView static helper. Both mode branches run the same code.
 */
package app.ui2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerLongPressListener extends GestureDetector.SimpleOnGestureListener {

  public final int mode;
  public final RecyclerView.OnItemTouchListener listener;
  public final RecyclerView recyclerView;

  public RecyclerLongPressListener( RecyclerView.OnItemTouchListener listener, RecyclerView recyclerView, int mode) {
    super();
    this.mode = mode;
    this.listener = listener;
    this.recyclerView = recyclerView;
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent e) {
    // Both branches return true, so a tap-up always counts as handled for the gesture detector.
    boolean isEventUp;
    switch (this.mode) {
      case 0:
        isEventUp = true;
        break;
      default:
        isEventUp = true;
        break;
    }

    return isEventUp;
  }

  @Override
  public final void onLongPress(MotionEvent e) {

    switch (this.mode) {
      case 0:
        float x = e.getX();
        float y = e.getY();

        // 근접한 RecyclerView의 자식 View를 가져온다.
        View child = recyclerView.findChildViewUnder( x, y );

        // Child를 터치하고, OnItemLongClickListener이 설정되어 있는 경우.
        if (child != null && ((RecyclerItemClickListener)listener).target != null ){
          recyclerView.getChildAdapterPosition(child);
        }
        break;
      default:
        float x1 = e.getX();
        float y1 = e.getY();

        // 근접한 RecyclerView의 자식 View를 가져온다.
        View child1 = recyclerView.findChildViewUnder( x1, y1 );

        // Child를 터치하고, OnItemLongClickListener이 설정되어 있는 경우.
        if (child1 != null && ((RecyclerItemClickListener)listener).target != null ){
          recyclerView.getChildAdapterPosition(child1);
        }
        break;
    }
  }

}
