/*
 * Shows the profiles behind the current account's likes in a grid, with swipe-to-refresh and an
 * empty-state message. onCreate builds the item list and adapter and restores itemId and a restore
 * flag from saved state. onCreateView wires the views and, unless restoring, calls loadLikes.
 * loadLikes queues a LikedItemsRequest whose listeners report back to the fragment, and
 * updateEmptyState then settles paging, the empty message and the refresh spinner.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import constants.AppConstants;
import app.chat.ProfileListAdapter;
import app.net.AppHelpers;

import java.security.SecureRandom;
import java.util.ArrayList;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class LikedItemsFragment extends Fragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recycler;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyText;
    public ImageView emptyIcon;
    public ProfileListAdapter adapter;

    /**
     * Created in onCreate before the adapter and handed to it. After onCreate it is never null,
     * even when the saved bundle held no items.
     */
    public ArrayList items;
    /**
     * Sent as itemId by LikedItemsRequest. 0 requests from the beginning, and the value is kept
     * across onSaveInstanceState.
     */
    public int itemId = 0;

    public Boolean loading = false;
    /**
     * Compared with 20 in updateEmptyState to set hasMore.
     */
    public int loadedCount = 0;
    public Boolean hasMore = false;

    /**
     * True after a saved-state restore, which makes onCreateView skip the initial load.
     */
    public Boolean restore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_liked_items, container, false);

        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);

        emptyText = root.findViewById(R.id.empty_text);
        emptyIcon = root.findViewById(R.id.empty_icon);

        recycler = root.findViewById(R.id.vertical_recycler_view);

        // Two columns is the fallback when the fragment is not attached. Otherwise AppHelpers
        // picks the count from the activity.
        int numColumns = 2;
        if (isAdded()) {
            numColumns = AppHelpers.getGridColumns(getActivity());
        }
        getActivity();
        GridLayoutManager recyclerManager = new GridLayoutManager(getActivity(), numColumns);
        recycler.setLayoutManager(recyclerManager);

        // Item spacing of 4dp converted to pixels
        Context context = getActivity();
        SecureRandom random = AppHelpers.RANDOM;
        // 4dp scaled by screen density and rounded: at a density of 2.0 this gives 8 pixels
        // between grid items.
        int spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));
        recycler.addItemDecoration(new GridSpacingDecoration(numColumns, spacing));
        recycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter must already exist here. onCreate runs before onCreateView and always
        // creates it.
        recycler.setAdapter(adapter);

        adapter.adCallback = new ConnectHandler(this, 12);

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The next page is asked for once the last row shows, while a full page came last.
                if (dy > 0 && !loading && hasMore && !swipeRefresh.isRefreshing()
                        && recyclerManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loading = true;
                    loadLikes();
                }
            }
        });

        // The no-results message shows when adapter.getItemCount() returns 0. Otherwise both empty
        // views are hidden.
        if (adapter.getItemCount() == 0) {
            showEmptyMessage(getText(R.string.no_results).toString());
        } else {
            emptyText.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.GONE);
        }

        // On a fresh start, the loading text replaces whatever the check above showed, and the
        // first page is requested.
        if (!restore) {
            showEmptyMessage(getText(R.string.loading_likes).toString());
            loadLikes();
        }

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks the next onCreate as a restore so the grid is not reloaded. itemId is kept so
        // paging resumes from the same point.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", itemId);
        outState.putParcelableArrayList("State Adapter Data", items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            // Falls back to an empty list when the bundle has nothing under that key.
            if (items == null) {
                items = new ArrayList();
            }
            adapter = new ProfileListAdapter(getActivity(), items);
            restore = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
        } else {
            items = new ArrayList();
            adapter = new ProfileListAdapter(getActivity(), items);
            restore = false;
            itemId = 0;
        }
    }

    @Override
    public void onRefresh() {
        if (App.getInstance().isConnected()) {
            // A refresh resets itemId so the request starts from the first page. When offline, the
            // spinner is only stopped.
            itemId = 0;
            loadLikes();
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    public void loadLikes() {
        // The spinner is turned on before queueing, and updateEmptyState turns it off.
        swipeRefresh.setRefreshing(true);

        LikedItemsRequest likesRequest = new LikedItemsRequest(this, new FeedResponseListener(this), new FeedErrorListener(this));
        App.getInstance().addToRequestQueue(likesRequest);
    }

    public void updateEmptyState() {
        // Exactly 20 loaded counts as a full page, so more may exist: 20 sets hasMore true, while
        // 19 sets it false.
        if (loadedCount == 20) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() == 0) {
            showEmptyMessage(getText(R.string.no_results).toString());
        } else {
            emptyText.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.GONE);
        }

        // loading is released only after the adapter and the empty views have been updated.
        loading = false;
        swipeRefresh.setRefreshing(false);
    }

    public void showEmptyMessage(String message) {
        emptyText.setText(message);
        emptyText.setVisibility(View.VISIBLE);
        emptyIcon.setVisibility(View.VISIBLE);
    }
}
