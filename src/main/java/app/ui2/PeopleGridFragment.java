/*
 * Shows a two-column, pull-to-refresh grid of profiles for one profile id, loaded through
 * GiftSelectRequest. onCreate sets up the item list and adapter and picks the id. onCreateView
 * builds the grid and starts the first load unless state is being restored. The refresh callback
 * and scroll listener trigger later loads. loading, viewMore and lastItemId carry paging state
 * between these steps, and showLoadResult closes a load by updating the empty view and spinner.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.chat.MultiTypeAdapter;
import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class PeopleGridFragment extends Fragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener {

    /**
     * restore is true only when the fragment is recreated from saved state, and the first load is
     * then skipped.
     */
    public Boolean loading = false, viewMore = false, restore = false;
    public ArrayList items;
    public MultiTypeAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyView;
    public RecyclerView recyclerView;
    /**
     * Zero means no id was given, and onCreate then uses the signed-in user's id.
     */
    public long profileId = 0;
    public int loadedCount = 0, pendingCount = 0, lastVisible = 0,
            totalItems = 0;
    /**
     * Paging cursor: 0 starts from the first page, and the value is saved across recreation.
     */
    public int lastItemId = 0;

    /**
     * Refresh callback, registered on the swipe layout in onCreateView.
     */
    @Override
    public void onRefresh() {
        // When offline, the load is skipped and the spinner stopped at once, so it does not stay
        // shown.
        if (App.getInstance().isConnected()) {
            lastItemId = 0;
            loadProfiles();
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    public void loadProfiles() {
        // The spinner is cleared in showLoadResult.
        swipeRefresh.setRefreshing(true);
        GiftSelectRequest giftSelectRequest = new GiftSelectRequest(this,
                new GiftListResponseListener(this),
                new GiftErrorListener(this));
        App.getInstance().addToRequestQueue(giftSelectRequest);
    }

    public void showLoadResult() {
        /** View More Result **/
        if (loadedCount == 20) {
            viewMore = true;
        } else {
            viewMore = false;
        }
        /** Refresh RecyclerView **/
        adapter.notifyDataSetChanged();
        //** Show Empty View **//
        if (adapter.getItemCount() == 0) {
            if (isVisible()) {
                String text = getText(R.string.string_127).toString();
                emptyView.setText(text);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Clears the in-progress flag so the next load may start.
        loading = false;
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Request 1 with an OK result and non-null data finishes the host activity,
                // closing this screen with it.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        this.getActivity().finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to a new empty list when the bundle holds no list under this key.
            items = savedInstanceState
                    .getParcelableArrayList("State Adapter Data");
            if (items == null) items = new ArrayList<>();
            /** Recycler Adapter * */
            adapter = new MultiTypeAdapter(1, this.getActivity(), items);
            viewMore = savedInstanceState.getBoolean("viewMore");
            restore = savedInstanceState.getBoolean("restore");
            lastItemId = savedInstanceState.getInt("itemId");
        } else {
            /** Recycler Adapter * */
            items = new ArrayList<>();
            adapter = new MultiTypeAdapter(1, this.getActivity(), items);
            restore = false;
            lastItemId = 0;
        }
        /** Get Requested Profile Id **/
        this.profileId = this.getActivity().getIntent().getLongExtra("profileId", 0);
        if (this.profileId == 0) {
            //** My Profile **//
            profileId = App.getInstance().getId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /** Inflating the layout for this fragment **/
        View rootView = inflater.inflate(R.layout.fragment_gridview, container, false);
        /** Receive Layout Components **/
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView = rootView.findViewById(R.id.emailList);
        // Two columns, matching the spanCount given to the decoration below.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        /** Item Padding **/
        int largePadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics()));
        GridSpacingDecoration decoration = new GridSpacingDecoration();
        decoration.spanCount = 2;
        decoration.spacing = largePadding;
        decoration.includeEdge = true;
        recyclerView.addItemDecoration(decoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        /** Recycler Adapter **/
        recyclerView.setAdapter(adapter);
        // Registered after the adapter so later pages load as the user scrolls.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager, 5));
        /** Item Click **/
        // Kind 1 sends the tapped gift of this fragment; the gesture detector stored on
        // itemClickListener accepts a single tap as a click.
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(1);
        itemClickListener.target = this;
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        };
        itemClickListener.gestureDetector = new GestureDetector(this.getActivity(), gestureListener);
        recyclerView.addOnItemTouchListener(itemClickListener);
        /** Show Empty View **/
        if (adapter.getItemCount() == 0) {
            String text = getText(R.string.string_127).toString();
            emptyView.setText(text);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // On a fresh start, the loading text replaces the empty text just set and the first load
        // begins.
        if (!restore) {
            String text = getText(R.string.string_275).toString();
            emptyView.setText(text);
            emptyView.setVisibility(View.VISIBLE);
            loadProfiles();
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("viewMore", viewMore);
        // Marks any recreated instance as restored so that it skips the initial load.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", lastItemId);
        outState.putParcelableArrayList("State Adapter Data", items);
    }
}
