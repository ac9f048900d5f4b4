/*
 * Shows a grid of profile entries with pull-to-refresh, an empty-state message and paged loading.
 * Loads go through FriendsRequest, whose listeners receive this fragment, and a successful load
 * ends in onPhotosLoaded, which refreshes the adapter, decides whether another page may exist and
 * stops the spinner. The adapter and its items list are created in onCreate and must exist before
 * onCreateView binds them to the RecyclerView. The values itemId, viewMore and restore survive
 * recreation through the saved-state bundle.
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

public class PhotoGridFragment extends Fragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Profile whose entries are listed. onCreate sets it from the launching intent, or to the
     * signed-in user's id when the intent has none.
     */
    public long profileId = 0;
    public int itemId = 0;
    /**
     * Size of the most recent page. onPhotosLoaded treats exactly 20 as a full page.
     */
    public int lastPageCount = 0;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ProfileListAdapter adapter;
    public Boolean loading = false;
    public Boolean viewMore = false;
    public TextView emptyText;
    public ImageView emptyImage;
    /**
     * True once the fragment has saved state. onSaveInstanceState always writes true, so a
     * recreated fragment skips the automatic first load in onCreateView.
     */
    public Boolean restore = false;
    public int pageOffset = 0;
    public int totalCount = 0;
    public int loadedCount = 0;

    public ArrayList items;

    @Override
    public final void onRefresh() {
        // When offline, the refresh only stops the spinner, so it does not keep spinning. When
        // online, itemId is reset to 0, the value a fresh fragment starts with, and the load runs
        // again.
        if (App.getInstance().isConnected()) {
            itemId = 0;
            loadPhotos();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public final void loadPhotos() {
        refreshLayout.setRefreshing(true);
        FriendsRequest friendsRequest = new FriendsRequest(this, new FriendsLoadListener(this), new FriendsLoadErrorListener(this));
        App.getInstance().addToRequestQueue(friendsRequest);
    }

    public final void onPhotosLoaded() {
        // Exactly 20 results marks a full page, so more may follow. For example, 20 sets viewMore
        // to true, while 7 or 0 sets it to false.
        if (lastPageCount == 20) {
            viewMore = true;
        } else {
            viewMore = false;
        }

        adapter.notifyDataSetChanged();

        // The empty state is decided after the adapter is notified, so the count includes the
        // newly loaded items.
        if (adapter.getItemCount() == 0) {
            showEmptyMessage(getText(R.string.no_photos_found).toString());
        } else {
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }

        // loading is cleared last, together with the spinner, once the list and the empty state
        // agree.
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public final void showEmptyMessage(String message) {
        emptyText.setText(message);
        emptyText.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        if (savedInstanceState != null) {
            // The list may be absent from the bundle. An empty list is used instead, so the
            // adapter is never built on null.
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            if (items == null) {
                items = new ArrayList<>();
            }
            adapter = new ProfileListAdapter(getActivity(), items);
            viewMore = savedInstanceState.getBoolean("viewMore");
            restore = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
        } else {
            items = new ArrayList<>();
            adapter = new ProfileListAdapter(getActivity(), items);
            restore = false;
            itemId = 0;
        }

        // This runs for both fresh and restored fragments because profileId is not stored in the
        // saved bundle.
        profileId = getActivity().getIntent().getLongExtra("profileId", 0);
        if (profileId == 0) {
            profileId = App.getInstance().getId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_photo_grid, container, false);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_img);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        getActivity();
        // The column count comes from AppHelpers and is based on the host activity.
        int columns = AppHelpers.getGridColumns(getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager, 0));

        adapter.adCallback = new ConnectHandler(this, 2);

        // The empty state is first set from whatever the adapter already holds, such as a restored
        // list.
        if (adapter.getItemCount() == 0) {
            showEmptyMessage(getText(R.string.no_photos_found).toString());
        } else {
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }

        // A fresh fragment replaces that with a loading message and starts the first request. A
        // restored fragment keeps its current state and does not reload.
        if (!restore) {
            showEmptyMessage(getText(R.string.progress_loading).toString());
            loadPhotos();
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("viewMore", viewMore);
        outState.putParcelableArrayList("State Adapter Data", items);
        // restore is written as true on every save, so any recreation counts as a restore.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", itemId);
    }
}
