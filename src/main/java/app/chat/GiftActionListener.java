/*
 * Click handler shared by the rows of GiftAdapter, with the action fixed when it is created.
 * GiftAdapter uses 0 for the avatar, 1 for the name and 2 for the delete button. Each click reads
 * the row position from the clicked view's tag, set by GiftAdapter.getView. Actions 0 and 1 open
 * the sender's profile. Any other value deletes the gift locally and then, if connected, on the
 * server.
 */
package app.chat;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.ui2.ProfileListFragment;

import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Gift;

import app.net.ApiClient;
import app.net.GiftRemoveRequest;
import app.net.GiftRemoveResponseListener;
import app.net.GiftRemoveErrorListener;

public final class GiftActionListener implements View.OnClickListener {
    public final int action;
    public final GiftAdapter owner;

    public GiftActionListener(GiftAdapter owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Avatar clicks open ProfileActivity with the gift sender's id as "profileId".
            case 0:
                // The tag must hold an Integer position; a view without one fails here.
                int position = (Integer) view.getTag();
                GiftAdapter adapter = owner;
                Gift gift = (Gift) adapter.gifts.get(position);
                Intent intent = new Intent(adapter.activity, ProfileActivity.class);
                intent.putExtra("profileId", gift.getGiftFromUserId());
                adapter.activity.startActivity(intent);
                return;
            // Name clicks lead to the same profile screen as avatar clicks.
            case 1:
                int position2 = (Integer) view.getTag();
                GiftAdapter adapter2 = owner;
                Gift gift2 = (Gift) adapter2.gifts.get(position2);
                Intent intent2 = new Intent(adapter2.activity, ProfileActivity.class);
                intent2.putExtra("profileId", gift2.getGiftFromUserId());
                adapter2.activity.startActivity(intent2);
                return;
            default:
                // Any action other than 0 or 1 reads the gift from giftsFragment's items, not from
                // the adapter's gifts.
                int position3 = (Integer) view.getTag();
                ProfileListFragment fragment = owner.giftsFragment;
                Gift gift3 = (Gift) fragment.items.get(position3);
                // The row is removed and the list refreshed before the server is contacted, so it
                // disappears even if the request is never sent.
                fragment.items.remove(position3);
                fragment.adapter.notifyDataSetChanged();
                // After removal, an empty list shows the e_no_gift_found message; otherwise the
                // empty text and image are hidden (8 is View.GONE).
                if (fragment.listView.getAdapter().getCount() == 0) {
                    fragment.showEmptyMessage(fragment.getText(R.string.e_no_gift_found).toString());
                } else {
                    fragment.emptyText.setVisibility(8);
                    fragment.emptyImage.setVisibility(8);
                }
                // The GiftRemoveRequest for the gift's id is queued only while connected, with an
                // ApiClient handed to its error listener. Offline, the local removal stays and
                // only a toast is shown.
                if (App.getInstance().isConnected()) {
                    ApiClient apiClient = new ApiClient(fragment.getActivity());
                    long id = gift3.getId();
                    GiftRemoveRequest request = new GiftRemoveRequest(new GiftRemoveResponseListener(), new GiftRemoveErrorListener(apiClient), id);
                    App.getInstance().addToRequestQueue(request);
                    return;
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
