/*
 * Shows a grid of profiles with pull-to-refresh and an empty-state message. onCreate restores or
 * creates the list and adapter and resolves the profile id. onCreateView wires the grid to that
 * adapter and, on a first start, begins loading. loadFeed queues a MatchesRequest whose listeners
 * receive this fragment; onFeedLoaded then refreshes the grid, sets hasMore and stops the spinner.
 * The public fields are the state shared with those request, listener and scroll classes.
 */
package app.ui2;

import android.os.Bundle;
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

import java.util.ArrayList;

import app.chat.ProfileListAdapter;
import constants.AppConstants;
import app.net.AppHelpers;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class FeedFragment extends Fragment
        implements AppConstants, SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    public TextView emptyText;
    public ImageView emptyImage;
    public SwipeRefreshLayout refreshLayout;
    public ArrayList items;
    public ProfileListAdapter adapter;

    /**
     * Zero means no profile was given; onCreate then replaces it with App's own id.
     */
    public long profileId = 0;
    public int offset = 0;
    public int itemCount = 0;
    public Boolean loading = false;
    public Boolean viewMore = false;
    public Boolean hasResumed = false;
    public int pageSize = 0;
    public int retryCount = 0;
    public int lastLoadedCount = 0;

    public FeedFragment() {
    }


    @Override
    public final void onRefresh() {
        // When offline no request is sent, so the spinner started by the swipe must be stopped
        // here or it would keep spinning.
        if (App.getInstance().isConnected()) {
            // offset is set back to 0 before reloading.
            offset = 0;
            loadFeed();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }


    public final void loadFeed() {
        // The spinner is turned on before queueing and turned off in onFeedLoaded.
        refreshLayout.setRefreshing(true);

        MatchesRequest feedLoadRequest = new MatchesRequest(this, new MatchesResponseListener(this), new MatchesErrorListener(this));
        App.getInstance().addToRequestQueue(feedLoadRequest);
    }

    public final void onFeedLoaded() {
        // hasMore is true only when lastItemId is exactly 20: a value of 20 sets it, while 19 or
        // 21 clears it.
        if (itemCount == 20) {
            viewMore = true;
        } else {
            viewMore = false;
        }

        // The adapter was built on userList itself, so changes made to that list elsewhere appear
        // after this notification.
        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() == 0) {
            showEmptyMessage(getText(R.string.no_matches_found).toString());
        } else {
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }

        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public final void showEmptyMessage(String message) {
        emptyText.setText(message);
        emptyText.setVisibility(View.VISIBLE);

        emptyImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        if (savedInstanceState != null) {
            // If the saved bundle has no list under this key, an empty list is used so the adapter
            // never gets null.
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            if (items == null)
                items = new ArrayList();

            adapter = new ProfileListAdapter(getActivity(), items);

            viewMore = savedInstanceState.getBoolean("viewMore");
            hasResumed = savedInstanceState.getBoolean("restore");
            offset = savedInstanceState.getInt("itemId");
        } else {
            items = new ArrayList();

            adapter = new ProfileListAdapter(getActivity(), items);

            hasResumed = false;
            offset = 0;
        }

        // Reads profileId from the hosting activity's intent, so the fragment must already be
        // attached here.
        profileId = getActivity().getIntent().getLongExtra("profileId", 0);

        if (profileId == 0)
            profileId = App.getInstance().getId();
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_list_view, container, false);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_image);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        int mColumnCount = AppHelpers.getGridColumns(getActivity());
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), mColumnCount);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The scroll listener gets this fragment and the same layout manager the grid uses.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, mLayoutManager, 3));

        adapter.adCallback = new ConnectHandler(this, 6);

        if (adapter.getItemCount() == 0) {
            showEmptyMessage(getText(R.string.no_matches_found).toString());
        } else {
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }

        // hasResumed is true only after onSaveInstanceState stored "restore". A first creation
        // therefore shows the loading_error text and loads, while a recreated fragment sends no
        // new request.
        if (!hasResumed) {
            showEmptyMessage(getText(R.string.loading_error).toString());
            loadFeed();
        }

        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("viewMore", viewMore);
        outState.putParcelableArrayList("State Adapter Data", items);
        // restore is always stored as true, so the next onCreate sets hasResumed and skips the
        // automatic load.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", offset);
    }
}
