/*
 * Shows a grid of matches filled by a network request and refreshed by pulling down. onCreate
 * builds the adapter around the items list, which is either empty or taken from the saved bundle.
 * onCreateView wires the grid, the pull-to-refresh control and the empty-list text to that
 * adapter, and calls loadMatches unless the state was restored. loadMatches queues a request whose
 * listeners are given this fragment, and onLoadComplete then updates the adapter, the empty text
 * and the spinner. The public fields are the state these listeners and the scroll listener share.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.ItemClickListener;
import app.chat.MultiTypeAdapter2;
import app.net.AppHelpers;

import constants.AppConstants;

import java.util.ArrayList;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class MatchListFragment extends Fragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener {
    public MultiTypeAdapter2 adapter;
    public ArrayList items;
    public int pageIndex = 0;
    /**
     * onRefresh sets this back to 0 before reloading, and it is carried through the saved bundle.
     */
    public int itemId = 0;
    /**
     * Size of the last page received; onLoadComplete treats exactly 20 as meaning more pages may
     * follow.
     */
    public int lastPageSize = 0;
    public SwipeRefreshLayout swipeRefresh;
    // Empty list item
    public TextView emptyText;
    public ProgressDialog progressDialog;
    public Boolean viewMore = false;
    /**
     * Cleared in onLoadComplete once a load has been handled.
     */
    public Boolean pending = false;
    public RecyclerView recyclerView;

    /**
     * Saved as true on every save, so a recreated view skips the initial load and shows the kept
     * items.
     */
    public Boolean restore = false;
    /**
     * When true at view creation, the progress dialog is shown.
     */
    public Boolean loading = false;

    public int savedScrollY = 0;
    public int savedCount = 0;
    public int savedState = 0;

    public MatchListFragment() {
    }

    /**
     * Offline, no request is made that could stop the spinner, so it is stopped here at once.
     */
    @Override
    public void onRefresh() {
        // Refresh matches from server
        if (App.getInstance().isConnected()) {
            itemId = 0;
            loadMatches();
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    public void loadMatches() {

        // The spinner is turned on here and only turned off by onLoadComplete or an offline
        // refresh.
        swipeRefresh.setRefreshing(true);

        // The request and both listeners are handed this fragment, so they read and update its
        // fields directly.
        FeelingsGetRequest loadMatchesRequest = new FeelingsGetRequest(
                MatchListFragment.this,
                new FeelingsResponseListener(
                        MatchListFragment.this
                ),
                new FeelingsErrorListener(
                        MatchListFragment.this
                )
        );

        App.getInstance().addToRequestQueue(loadMatchesRequest);
    }

    public void hideProgress() {
        // Dismissing only a shown dialog makes repeated calls do nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onLoadComplete() {
        // A page of 20 sets viewMore true, while 19 or 0 sets it false, so any short page ends
        // paging.
        if (lastPageSize == 20) {
            viewMore = true;
        } else {
            viewMore = false;
        }
        adapter.notifyDataSetChanged();
        // Display message if nothing found
        if (adapter.getItemCount() == 0) {
            // The no-item text is only set while the fragment is visible; a hidden fragment keeps
            // its old empty-text state.
            if (this.isVisible()) {
                emptyText.setText(getText(R.string.match_list_no_item_message).toString());
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            emptyText.setVisibility(View.GONE);
        }
        pending = false;
        // Stop swipe refresh spinner
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists so onCreateView can show it and onDestroyView can dismiss
        // it; the user cannot cancel it.
        progressDialog = new ProgressDialog(this.getActivity());
        progressDialog.setMessage(getString(R.string.verl_progress_please_wait));
        progressDialog.setCancelable(false);


        // Restore data from saved state
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            // A missing list falls back to an empty one, so the adapter never wraps null.
            if (items == null) {
                items = new ArrayList<>();
            }
            // The adapter wraps the same items list, so changes to items appear after
            // notifyDataSetChanged.
            adapter = new MultiTypeAdapter2(this.getActivity(), items, 1);
            viewMore = savedInstanceState.getBoolean("viewMore");
            restore = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
            loading = savedInstanceState.getBoolean("loading");
            pageIndex = savedInstanceState.getInt("pageIndex");
        }
        // Setup initial dataset
        else {
            items = new ArrayList<>();
            adapter = new MultiTypeAdapter2(this.getActivity(), items, 1);
            restore = false;
            loading = false;
            itemId = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_match_list, container, false);

        if (loading) {
            // Create progress dialog displayed on initial load
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // A feeling still being saved when the state was saved is sent again, so that this
            // instance's listeners close the dialog.
            App.getInstance().addToRequestQueue(new SetFeelingRequest(this,
                    new CallFeelingResponseListener(this), new CallFeelingErrorListener(this)));
        }

        // Pull to refresh
        swipeRefresh = view.findViewById(R.id.swipe_container);
        // The fragment is its own refresh listener, so a pull calls onRefresh.
        swipeRefresh.setOnRefreshListener(this);

        emptyText = view.findViewById(R.id.empty_text);

        // Prepare the list content
        recyclerView = view.findViewById(R.id.recycler_view);
        this.getActivity();
        // Set Layout manager type
        int gridColumnsCount = AppHelpers.getGridColumnsWide(this.getActivity());
        GridLayoutManager mLayoutManager = new GridLayoutManager(this.getActivity(), gridColumnsCount);

        // Set the layout manager
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        // Set item default animator
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Set the matchesAdapter to the list
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, mLayoutManager, 4));

        // Item click events: a tapped feeling is sent as the user's feeling, its position being
        // the feeling number that SetFeelingRequest posts.
        adapter.host = (ItemClickListener) position -> {
            pageIndex = position;
            loading = true;
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            App.getInstance().addToRequestQueue(new SetFeelingRequest(this,
                    new CallFeelingResponseListener(this), new CallFeelingErrorListener(this)));
        };

        // For restored data this shows the no-item text at once when the list is empty.
        if (adapter.getItemCount() == 0) {
            emptyText.setText(getText(R.string.match_list_no_item_message).toString());
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }

        // Only done if not restoring data
        if (!restore) {
            emptyText.setText(getText(R.string.loading_default_string).toString());
            emptyText.setVisibility(View.VISIBLE);
            // Do matches load request
            loadMatches();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed with the view so the dialog is not left over the activity.
        hideProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        outstate.putParcelableArrayList("State Adapter Data", items);
        outstate.putBoolean("viewMore", viewMore);
        // This fragment was restored... there is no need to reload the data when view is recreated
        outstate.putBoolean("restore", true);
        outstate.putBoolean("loading", loading);
        outstate.putInt("pageIndex", pageIndex);
        outstate.putInt("itemId", itemId);
    }
}
