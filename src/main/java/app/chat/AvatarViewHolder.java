/*
 * Holder for a single avatar image. Its field starts null and is assigned by the adapter after
 * construction.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class AvatarViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;

    public AvatarViewHolder(View itemView) {
        super(itemView);
    }
}
