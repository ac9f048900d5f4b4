/*
 * Handles a tap on a feeling row of MultiTypeAdapter2 by passing the row's position to the
 * adapter's host, which for feeling lists is an ItemClickListener. While the host is null the tap
 * does nothing.
 */
package app.feeling;

import android.view.View;

import app.chat.ItemClickListener;
import app.chat.MultiTypeAdapter2;
import th.tortanix.beechat.model.Feeling;

public final class FeelingClickListener implements View.OnClickListener {
    public final MultiTypeAdapter2 adapter;
    public final Feeling feeling;
    public final int position;

    public FeelingClickListener(MultiTypeAdapter2 adapter, Feeling feeling, int position) {
        this.adapter = adapter;
        this.feeling = feeling;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ItemClickListener listener = (ItemClickListener) adapter.host;
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
