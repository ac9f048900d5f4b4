/*
 * Turns touches on recycler items into item actions, and the kind field picks the action. Kind 0
 * opens a tapped profile photo in the image viewer, and kind 1 sends or refuses a tapped gift. Any
 * other kind passes an adjusted position to an ItemClickListener. Each branch first looks up the
 * child view for the touch coordinates, and it acts only when the gesture detector accepts the
 * event. The object in target must match the kind, because each branch casts it to its own type.
 */
package app.ui2;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ImageGridAdapter;
import app.chat.ItemClickListener;
import app.gesture.SimpleGestureListener;
import th.tortanix.beechat.R;
import th.tortanix.beechat.SendGiftActivity;
import th.tortanix.beechat.ViewImageActivity;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.BaseGift;
import th.tortanix.beechat.model.Image;

/**
 * Item touch listener for recycler views that turns taps on items into item actions.
 */
public final class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Selects the branch in a. The listener constructor fixes it at 2, which falls through to the
     * default branch.
     */
    public final int kind;
    /**
     * Holds the object each kind works on: an ItemClickListener for the default branch, a
     * ProfileFragmentHolder for kind 0, and a com.facebook.F for kind 1.
     */
    public Object target;
    public GestureDetector gestureDetector;

    public RecyclerItemClickListener(int kind) {
        this.kind = kind;
    }

    public RecyclerItemClickListener(FragmentActivity context, final RecyclerView recyclerView, ItemClickListener listener) {
        this.kind = 2;
        target = listener;
        gestureDetector = new GestureDetector(context, new SimpleGestureListener(recyclerView, listener));
    }

    private void handleDown(MotionEvent event) {

    }

    private void handleScroll(MotionEvent event) {

    }

    private void handleLongPress(MotionEvent event) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        switch (kind) {
            default: {
                View childView = view.findChildViewUnder(e.getX(), e.getY());
                boolean handled = false;
                if (childView != null) {
                    ItemClickListener listener = (ItemClickListener) target;

                    if (gestureDetector.onTouchEvent(e)) {
                        // Header rows of an image grid never count as clicks. This check runs
                        // before the safe search check, so a header tap returns false even when
                        // safe search is on.
                        if (view.getAdapter() instanceof ImageGridAdapter) {
                            if (((ImageGridAdapter) view.getAdapter()).isHeaderPosition(view.getChildAdapterPosition(childView)))
                                return false;
                        }

                        // With safe search on, the tap is swallowed: true is returned and
                        // onItemClick is never called.
                        if (App.getInstance().getSafeSearch()) {
                            return true;
                        }

                        int position = view.getChildAdapterPosition(childView);
                        if (view.getAdapter() instanceof ImageGridAdapter) {
                            ImageGridAdapter imageGridAdapter = (ImageGridAdapter) view.getAdapter();
                            if (imageGridAdapter.isAdPosition(position))
                                return false;

                            // Turns the adapter position into a data index. For example, with one
                            // header row, adapter position 3 becomes 2, and the inner adapter,
                            // when present, then maps that value to its position without ad slots.
                            position -= imageGridAdapter.getHeaderCount();
                            if (imageGridAdapter.adapter != null)
                                position = imageGridAdapter.adapter.getItemPositionWithoutAds(position);
                        }

                        // Receives the adjusted index for image grids and the raw adapter position
                        // for any other adapter.
                        listener.onItemClick(position);
                    }
                }
                return handled;
            }
            case 0: {
                View childView = view.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    ProfileFragmentHolder holder = (ProfileFragmentHolder) target;
                    // A null holder ends the branch before the gesture detector is consulted.
                    if (holder == null) break;

                    if (gestureDetector.onTouchEvent(e)) {
                        int position = view.getChildAdapterPosition(childView);
                        // The adapter position is used directly as the index into photosList, so
                        // that list must match the adapter rows one to one.
                        Image photo = (Image) holder.fragment.photosList.get(position);
                        Intent i = new Intent(holder.fragment.getActivity(), ViewImageActivity.class);
                        i.putExtra("itemId", photo.getId());
                        holder.fragment.startActivity(i);
                    }
                }
                break;
            }
            case 1: {
                View childView = view.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    PeopleGridFragment fragment = (PeopleGridFragment) target;
                    if (fragment == null) break;

                    if (gestureDetector.onTouchEvent(e)) {
                        int position = view.getChildAdapterPosition(childView);
                        BaseGift gift = (BaseGift) fragment.items.get(position);

                        // Category 100 gifts are sent flagged as vip, with no cost extra and no
                        // balance check.
                        if (gift.getCategory() == 100) {
                            Intent i = new Intent(fragment.getActivity(), SendGiftActivity.class);
                            i.putExtra("giftId", gift.getId());
                            i.putExtra("giftTo", fragment.profileId);
                            i.putExtra("imgUrl", gift.getImgUrl());
                            i.putExtra("vip", true);
                            // Request code 1 routes the send screen's result back to this
                            // fragment's result handling.
                            fragment.startActivityForResult(i, 1);
                        } else if (App.getInstance().getBalance() >= gift.getCost()) {
                            Intent i = new Intent(fragment.getActivity(), SendGiftActivity.class);
                            i.putExtra("giftId", gift.getId());
                            i.putExtra("giftTo", fragment.profileId);
                            i.putExtra("giftCost", gift.getCost());
                            i.putExtra("imgUrl", gift.getImgUrl());
                            fragment.startActivityForResult(i, 1);
                        } else {
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.status_buy_coins), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
