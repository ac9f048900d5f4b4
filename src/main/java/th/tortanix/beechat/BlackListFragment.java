/*
 * Shows the user's blocked-users list in a pull-to-refresh ListView. loadBlackList queues a
 * BlackListRequest whose response and error listeners hold this fragment. updateListState then
 * refreshes the adapter, decides whether more pages may exist and shows either the list or an
 * empty message. The restore flag and last item id are written to saved state, and onCreate reads
 * the item list back when the bundle has one.
 */
package th.tortanix.beechat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui2.BlacklistResponseListener;
import app.ui2.BlackListErrorListener;
import app.ui2.BlackListRequest;

import java.util.ArrayList;

import app.chat.BlacklistAdapter;

import constants.AppConstants;

import th.tortanix.beechat.app.App;

public class BlackListFragment extends Fragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeRefresh;
    public ArrayList items;
    public BlacklistAdapter adapter;
    /**
     * Reset to 0 by onRefresh, the same value a fresh fragment starts with, and saved under
     * "itemId".
     */
    public int lastItemId = 0;
    /**
     * Size of the latest page. updateListState treats exactly 20 as a sign that another page may
     * follow.
     */
    public int loadedCount = 0;
    public Boolean isLoading, hasMore, restoreState;
    public ListView listView;
    public ProgressDialog loadingDialog;
    public TextView emptyView;
    /**
     * Always false from the constructor, so the loading dialog built in onCreateView is never
     * shown from there.
     */
    public final Boolean showLoadingDialog;

    public BlackListFragment() {
        this.isLoading = false;
        this.hasMore = false;
        this.restoreState = false;
        this.showLoadingDialog = false;
    }

    @Override
    public final void onRefresh() {

        // When offline the spinner just stops and the current list stays as it is.
        if (App.getInstance().isConnected()) {

            lastItemId = 0;

            loadBlackList();

        } else {

            swipeRefresh.setRefreshing(false);

        }
    }

    public final void loadBlackList() {

        // The spinner is turned off again in updateListState.
        swipeRefresh.setRefreshing(true);

        BlackListRequest request = new BlackListRequest(this,
                new BlacklistResponseListener(this), new BlackListErrorListener(this));

        App.getInstance().addToRequestQueue(request);

    }

    public final void updateListState() {

        adapter.notifyDataSetChanged();

        // A full page means more may follow. For example, 20 loaded sets hasMore, while 7 loaded
        // clears it.
        if (loadedCount == 20)
            hasMore = true;
        else
            hasMore = false;

        if (adapter.getCount() == 0) {

            String emptyText = getText(R.string.empty_blist).toString();
            emptyView.setText(emptyText);
            emptyView.setVisibility(View.VISIBLE);

        } else {

            emptyView.setVisibility(View.GONE);
        }

        // Clears the loading flag and stops the spinner for both full and empty results.
        isLoading = false;
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Removes the row at an adapter position. Only the empty message is updated here, not the
     * paging counters.
     */
    public final void removeItem(int pos) {

        items.remove(pos);
        adapter.notifyDataSetChanged();
        if (items.size() == 0) {

            String emptyText = getText(R.string.empty_blist).toString();
            emptyView.setText(emptyText);
            emptyView.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {

            this.items = savedInstanceState.getParcelableArrayList("State Adapter Data");

            // A missing list falls back to an empty one, so the adapter never gets null.
            if (this.items == null)
                this.items = new ArrayList<>();

            adapter = new BlacklistAdapter(getActivity(), this.items, this);

            // restoreState decides in onCreateView whether to reuse the current items or load them
            // again.
            restoreState = savedInstanceState.getBoolean("restore");
            lastItemId = savedInstanceState.getInt("itemId");

        } else {

            this.items = new ArrayList<>();
            adapter = new BlacklistAdapter(getActivity(), this.items, this);
            restoreState = false;
            lastItemId = 0;

        }

    }


    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_blacklist, container,
                false);

        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setCancelable(false);

        if (showLoadingDialog && !loadingDialog.isShowing())
            loadingDialog.show();

        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);

        emptyView = rootView.findViewById(R.id.emptyText);

        listView = rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        if (adapter.getCount() == 0) {

            String emptyText = getText(R.string.empty_blist).toString();
            emptyView.setText(emptyText);
            emptyView.setVisibility(View.VISIBLE);

        } else
            emptyView.setVisibility(View.GONE);

        // Reaching the last row loads the next page, unless a load or refresh is running or the
        // last page was short.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoading && hasMore
                        && !swipeRefresh.isRefreshing() && App.getInstance().isConnected()) {
                    isLoading = true;
                    loadBlackList();
                }
            }
        });

        // A fresh fragment shows the loading text and fetches. A restored one only reruns
        // updateListState on the items it has, and because loadedCount starts at 0 in the new
        // instance, hasMore becomes false.
        if (!this.restoreState) {

            String emptyText = getText(R.string.loading_blist).toString();
            emptyView.setText(emptyText);
            emptyView.setVisibility(View.VISIBLE);

            this.loadBlackList();

        } else
            this.updateListState();

        return rootView;

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();


        // The dialog was created with the view, so it is dismissed here if it is still showing.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {

        // Writing true here makes the recreated fragment skip the initial load in onCreateView.
        savedInstanceState.putBoolean("restore", true);
        savedInstanceState.putInt("itemId", lastItemId);
        savedInstanceState.putParcelableArrayList("State Adapter Data", items);

    }

}
