/*
 * Holds one user cell's views for the multi-type adapter. It caches the avatar, name, username and
 * online-indicator views by id, and routes clicks on the whole cell to a ClickDispatcher built
 * with this holder and code 24.
 */
package app.chat2;

import app.clicks.ClickDispatcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.MultiTypeAdapter;

import th.tortanix.beechat.R;

public final class UserViewHolder extends RecyclerView.ViewHolder {
    public final MultiTypeAdapter adapter;
    public final ImageView avatarView;
    public final TextView nameView;
    public final TextView usernameView;
    public final TextView statusView;

    public UserViewHolder(MultiTypeAdapter multiTypeAdapter, View view) {
        super(view);
        this.adapter = multiTypeAdapter;
        this.avatarView = (ImageView) view.findViewById(R.id.avatarView);
        this.nameView = (TextView) view.findViewById(R.id.nameView);
        this.usernameView = (TextView) view.findViewById(R.id.usernameView);
        this.statusView = (TextView) view.findViewById(R.id.onlineIndicator);
        view.setOnClickListener(new ClickDispatcher(this, 24));
    }
}
