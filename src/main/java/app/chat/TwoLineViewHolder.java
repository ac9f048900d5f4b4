/*
 * RecyclerView holder with two text views, title and subtitle, left null until assigned.
 */
package app.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TwoLineViewHolder extends RecyclerView.ViewHolder {
	public TextView titleView;
	public TextView subtitleView;

    public TwoLineViewHolder(View holder) {
        super(holder);
    }
}
