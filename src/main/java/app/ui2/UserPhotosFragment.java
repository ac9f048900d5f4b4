/*
 * Shows a profile's photo list in a pull-to-refresh grid and loads it from the server. onCreate
 * builds or restores the item list and adapter and picks the profile id. onCreateView wires the
 * views and starts the first load unless the state was restored. loadPhotos queues a
 * ProfileFansRequest whose listeners get this fragment, and updateEmptyState ends a load by
 * setting hasMore, refreshing the adapter and switching between the list and the empty message.
 * The loading flag, loadedCount, itemId and the views are public fields shared with those
 * listeners.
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

import java.security.SecureRandom;
import java.util.ArrayList;

import app.chat.ProfileListAdapter;
import constants.AppConstants;
import app.net.AppHelpers;
import app.util2.DispatchAdapter;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class UserPhotosFragment extends Fragment implements AppConstants,
        SwipeRefreshLayout.OnRefreshListener {
    public Boolean loading = false;
    public Boolean hasMore = false;
    /**
     * Number of items the last page returned; updateEmptyState treats exactly 20 as a full page.
     */
    public int loadedCount = 0;
    public long profileId = 0;
    public int itemId = 0;
    public ArrayList items;
    public ProfileListAdapter adapter;

    public SwipeRefreshLayout swipeRefresh;

    public TextView emptyView;
    public ImageView emptyIcon;

    public Boolean restore = false;

    public RecyclerView recyclerView;

    @Override
    public void onRefresh() {
        // Offline, no request is sent, and the spinner is stopped so a pull gesture does not leave
        // it spinning.
        if (App.getInstance().isConnected()) {
            // Resetting itemId to 0 before loading puts the request back at the same starting
            // value a fresh fragment uses.
            itemId = 0;
            loadPhotos();
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    public void loadPhotos() {
        // The spinner is turned on before the request is queued; updateEmptyState is what turns it
        // off again.
        swipeRefresh.setRefreshing(true);

        ProfileFansRequest request = new ProfileFansRequest(this,
                new LikesResponseListener(this),
                new LikesErrorListener(this));
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * hasMore is true only when loadedCount is exactly 20: 20 gives true, while 13 or 0 give
     * false. The adapter is then refreshed, the empty message or the list is shown, and loading
     * and the spinner are cleared last.
     */
    public void updateEmptyState() {

        // a full page means more items may be available
        if (loadedCount == 20)
            hasMore = true;
        else
            hasMore = false;

        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() == 0) {
            showEmptyMessage(getText(R.string.list_is_empty).toString());
        } else {
            emptyView.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.GONE);
        }

        loading = false;
        swipeRefresh.setRefreshing(false);
    }

    public void showEmptyMessage(String message) {
        emptyView.setText(message);
        emptyView.setVisibility(View.VISIBLE);
        emptyIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the fragment is being recreated. The list comes from the bundle
        // when present and otherwise falls back to a new empty list, so the adapter never receives
        // null.
        if (savedInstanceState != null) {
            items = savedInstanceState
                    .getParcelableArrayList("State Adapter Data");

            if (items == null) {
                items = new ArrayList<>();
            }

            adapter = new ProfileListAdapter(getActivity(), items);

            restore = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");

        } else {
            items = new ArrayList<>();
            adapter = new ProfileListAdapter(getActivity(), items);

            restore = false;
            itemId = 0;
        }

        // A missing extra yields 0, which is then replaced by the signed-in account's own id.
        profileId = getActivity().getIntent().getLongExtra("profileId", 0);

        if (profileId == 0) {
            profileId = App.getInstance().getId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.recycler_list, container, false);

        swipeRefresh = v.findViewById(R.id.swipeRefresh);
        // The fragment registers itself as the refresh listener, so pull gestures reach refresh().
        swipeRefresh.setOnRefreshListener(this);

        emptyView = v.findViewById(R.id.emptyView);
        emptyIcon = v.findViewById(R.id.emptyIcon);

        recyclerView = v.findViewById(R.id.recyclerView);

        int mNoOfColumns = 2;

        // Keeps 2 columns unless the fragment is attached, because AppHelpers.getGridColumns is
        // given the activity.
        if (this.isAdded()) {
            mNoOfColumns = AppHelpers.getGridColumns(getActivity());
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                getActivity(), mNoOfColumns);

        recyclerView.setLayoutManager(gridLayoutManager);

        // The 4dp spacing is scaled by screen density and rounded: a density of 2.0 gives 8 px,
        // and 2.625 gives 10.5, which rounds to 11.
        Context context = getActivity();
        SecureRandom secureRandom = AppHelpers.RANDOM;
        // 4dp grid spacing in pixels
        int spacingInPixels = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics()));

        recyclerView.addItemDecoration(new GridSpacingDecoration(mNoOfColumns,
                spacingInPixels));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);

        adapter.adCallback = new DispatchAdapter(this, 4);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Scrolling down to the end of the grid loads the next page, unless a load or refresh
            // is running or the last page was short.
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !loading && hasMore && !swipeRefresh.isRefreshing()
                        && gridLayoutManager.getChildCount() + gridLayoutManager.findFirstVisibleItemPosition()
                        >= gridLayoutManager.getItemCount()) {
                    loading = true;
                    loadPhotos();
                }
            }
        });

        // The views are set from the adapter's current contents, so a restored list shows at once
        // and an empty one shows the empty message.
        if (adapter.getItemCount() == 0) {
            showEmptyMessage(getText(R.string.list_is_empty).toString());
        } else {
            emptyView.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.GONE);
        }

        // Only a fresh fragment fetches here, and the loading text overwrites the empty message
        // just set.
        if (!restore) {
            showEmptyMessage(getText(R.string.loading_text).toString());
            loadPhotos();
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks the saved state so the recreated fragment skips the automatic load in
        // onCreateView; itemId is carried along with it.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", itemId);
        outState.putParcelableArrayList("State Adapter Data", items);
    }
}
