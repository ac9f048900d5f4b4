/*
 * Plain row holder for a group member's name, status and avatar. Its fields start null, and
 * MultiTypeAdapter fills them right after construction.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MemberViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;

    public ImageView avatar;

    public TextView statusText;

    public MemberViewHolder(View itemView) {
        super(itemView);
    }
}
