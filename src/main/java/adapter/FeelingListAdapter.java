/*
 * Grid adapter for the feelings a user can pick: one image per Feeling, and a tap is passed to the
 * OnItemClickListener with the feeling and its position.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import th.tortanix.beechat.model.Feeling;

/**
 * Each row is a bare ImageView built in code rather than inflated from a layout, so the holder has
 * only the image to bind.
 */
public class FeelingListAdapter extends RecyclerView.Adapter<FeelingListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Feeling obj, int position);
    }

    private final Context context;
    /**
     * The list is raw and each element is cast to Feeling when bound, so any other type in it
     * fails with a ClassCastException only when that row appears.
     */
    private final List items;
    /**
     * Null until setOnItemClickListener is called, and until then taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public FeelingListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // The row height is 96 dp turned into pixels; at a density of 2.0 that is 192 px, while
        // the width fills the grid cell.
        int size = (int) (96 * parent.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Feeling feeling = (Feeling) items.get(position);
        Glide.with(context).load(feeling.getImgUrl()).into(holder.image);
        // The listener field is read when the tap happens, so a listener set after the rows were
        // bound still receives their taps.
        holder.image.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is looked up at tap time, not captured at bind time, so it follows
                // moves made since binding.
                onItemClickListener.onItemClick(v, feeling, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
