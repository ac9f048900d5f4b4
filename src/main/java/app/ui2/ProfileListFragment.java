/*
 * Shows a swipe-to-refresh list of gifts for one profile, backed by a GiftAdapter over the items
 * list. onCreate builds the list and adapter, from saved state when there is any, and resolves
 * profileId. onCreateView wires the views and starts the first load unless it is restoring, and
 * onRefresh restarts loading from itemId 0. loadItems queues a ProfileListRequest that is handed
 * this fragment and its two listeners. refreshList updates hasMore, the adapter and the empty
 * message, then turns off the spinner and the loading flag.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.chat.GiftAdapter;
import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class ProfileListFragment extends Fragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener {
    public ListView listView;
    public TextView emptyText;
    public ImageView emptyImage;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The same instance the adapter is built with, so replacing it without building a new adapter
     * would leave the list showing the old data.
     */
    public ArrayList items;
    public GiftAdapter adapter;

    /**
     * 0 means unresolved; onCreate falls back to the signed-in account id from App when the intent
     * gives none.
     */
    public long profileId = 0L;
    /**
     * itemId is the paging marker and is reset to 0 on refresh. loadedCount is compared with 20 in
     * refreshList to decide hasMore.
     */
    public int itemId, loadedCount;
    /**
     * These are boxed Booleans. The constructor sets all three so the unboxing comparison in
     * onCreateView never meets null.
     */
    public Boolean loading, hasMore, restoring;

    public ProfileListFragment() {
        itemId = 0;
        loading = false;
        hasMore = false;
        restoring = false;
        loadedCount = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            // An absent key yields null, so an empty list is used and the adapter never wraps
            // null.
            if (items == null) {
                items = new ArrayList();
            }
            adapter = new GiftAdapter(getActivity(), items, this);
            // When restore is true, onCreateView skips its automatic first load.
            restoring = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
        } else {
            items = new ArrayList();
            adapter = new GiftAdapter(getActivity(), items, this);
            restoring = false;
            itemId = 0;
        }
        Intent intent = getActivity().getIntent();
        profileId = intent.getLongExtra("profileId", 0L);
        // A missing extra and an explicit 0 both fall back to the current account id.
        if (profileId == 0L) {
            profileId = App.getInstance().getId();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.fragment_gifts, viewgroup, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        emptyText = (TextView) view.findViewById(R.id.emptyTextView);
        emptyImage = (ImageView) view.findViewById(R.id.emptyImageView);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Reaching the last row loads the next page, unless a load or refresh is running or
            // the last page was short.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount && !loading && hasMore
                        && !refreshLayout.isRefreshing()) {
                    loading = true;
                    loadItems();
                }
            }
        });

        // With an empty adapter this shows the empty-list text, but a fresh start replaces it
        // straight away with the loading text below.
        if (adapter.getCount() == 0) {
            showEmptyMessage(getText(R.string.message_gifts_list_empty).toString());
        } else {
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }
        // After a restore no request is sent, so only what the adapter already holds is shown
        // until the user swipes.
        if (restoring == false) {
            showEmptyMessage(getText(R.string.wait_loading).toString());
            loadItems();
        }
        return view;
    }

    @Override
    public final void onRefresh() {
        if (App.getInstance().isConnected()) {
            // Resetting itemId makes the next request start from the beginning. When offline, the
            // spinner started by the swipe is stopped and nothing is loaded.
            itemId = 0;
            loadItems();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public final void loadItems() {
        // The spinner turned on here is turned off in refreshList.
        refreshLayout.setRefreshing(true);
        ProfileListRequest request = new ProfileListRequest(this, new GiftsResponseListener(this), new GiftsErrorListener(this));
        App.getInstance().addToRequestQueue(request);
    }

    public final void refreshList() {
        // Example: a load that set loadedCount to 20 makes hasMore true; 19 or 0 makes it false.
        if (loadedCount == 20) {
            hasMore = true;
        } else {
            hasMore = Boolean.valueOf(false);
        }
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == 0) {
            // When the fragment is not visible, the empty message is left unchanged.
            if (isVisible()) {
                showEmptyMessage(getText(R.string.message_gifts_list_empty).toString());
            }
        } else {
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }
        loading = Boolean.valueOf(false);
        refreshLayout.setRefreshing(false);
    }

    public final void showEmptyMessage(String s) {
        emptyText.setText(s);
        emptyText.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Setting restore to true makes the recreated fragment skip its first automatic load.
        bundle.putBoolean("restore", true);
        bundle.putInt("itemId", itemId);
        bundle.putParcelableArrayList("State Adapter Data", items);
    }
}
