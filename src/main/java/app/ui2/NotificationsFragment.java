/*
 * The notifications list: loads pages of notifications through NotificationsRequest into a
 * MultiTypeAdapter2 (type 4) and shows an empty-state text. Its host activity hands it the answer
 * to a friend request row through q (accept) and p (decline).
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.chat.MultiTypeAdapter2;
import app.net.ApiClient;
import app.net.FriendAcceptErrorListener;
import app.net.FriendAcceptRequest;
import app.net.FriendAcceptResponseListener;
import app.util2.DispatchAdapter;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Notify;

public class NotificationsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public final ArrayList<Notify> notifications = new ArrayList<>();
    public MultiTypeAdapter2 adapter;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyText;
    /** The cursor NotificationsRequest sends; 0 asks for the newest page. */
    public int notifyId = 0;
    /** How many notifications the last reply held. */
    public int notificationCount = 0;
    /** Set while a further page is loaded, so the reply is appended. */
    public boolean loadMore = false;
    /** New notifications not yet read; ClearNotificationsListener zeroes it. */
    public int unreadCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        swipeRefresh = view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        emptyText = view.findViewById(R.id.empty_text);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter2(getActivity(), notifications, 4);
        adapter.host = new DispatchAdapter(this, 0);
        recyclerView.setAdapter(adapter);
        onRefresh();
        return view;
    }

    @Override
    public void onRefresh() {
        notifyId = 0;
        loadMore = false;
        swipeRefresh.setRefreshing(true);
        App.getInstance().addToRequestQueue(new NotificationsRequest(this,
                new NotificationsResponseListener(this), new NotificationsErrorListener(this)));
    }

    public void onLoadFinished() {
        loadMore = false;
        swipeRefresh.setRefreshing(false);
        refreshAdapter();
        updateEmptyState();
    }

    public void updateEmptyState() {
        emptyText.setText(R.string.label_empty_list);
        emptyText.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Accept on the friend request in row (ItemActionHandler through the host's setNewCount):
     * friends.acceptRequest for the row's sender.
     */
    public void q(int row) {
        if (row < 0 || row >= notifications.size()) return;
        App.getInstance().addToRequestQueue(new FriendAcceptRequest(new FriendAcceptResponseListener(),
                new FriendAcceptErrorListener(new ApiClient(getActivity())), notifications.get(row).getFromUserId()));
    }

    /** Decline on the friend request in row (setReadCount): the code has no request for it. */
    public void p(int row) {
    }
}
