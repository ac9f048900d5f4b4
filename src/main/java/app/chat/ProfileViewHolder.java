/*
 * Looks up every view of a profile row once, in the constructor, and keeps a reference to the
 * owning adapter. The same view id fills either circleAvatar or squareAvatar, depending on App's
 * circle-items setting, and leaves the other null. Binding code must therefore check that setting
 * before using either field.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

import app.ui.click.ActionClickListener;
import th.tortanix.beechat.app.App;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public final TextView statusText;

    public final ProgressBar progressBar;

    public final ImageView statusIcon;

    public final ImageView giftIcon;

    public ImageView squareAvatar;

    public final ImageView moreIcon;

    public final ImageView likeIcon;

    public CircularImageView circleAvatar;

    public final ProfileListAdapter adapter;

    public final TextView nameText;

    public ProfileViewHolder(ProfileListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The layout must contain this ripple view, because a click listener is attached to it
        // unconditionally below.
        MaterialRippleLayout rippleLayout = (MaterialRippleLayout) itemView.findViewById(2131362755);

        if (App.getInstance().getCircleItems()) {
            circleAvatar = itemView.findViewById(2131362775);
        } else {
            squareAvatar = itemView.findViewById(2131362775);
        }

        this.nameText = itemView.findViewById(2131363143);
        this.statusText = itemView.findViewById(2131363086);
        this.progressBar = itemView.findViewById(2131362900);
        this.statusIcon = itemView.findViewById(2131362730);
        this.giftIcon = itemView.findViewById(2131363219);
        this.likeIcon = itemView.findViewById(2131362796);
        this.moreIcon = itemView.findViewById(2131362344);
        // Taps go to ActionClickListener with this holder and action code 22.
        rippleLayout.setOnClickListener(new ActionClickListener(this, 22));
    }
}
