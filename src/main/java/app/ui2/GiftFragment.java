/*
 * Shows a paged grid of guests with pull-to-refresh, an empty-state message and an options menu
 * that clears the list. onCreate builds the adapter over the items list and restores the
 * pagination flags. onCreateView wires the grid and starts the first load unless the state was
 * restored. loadItems queues a guests request whose listeners are given this fragment.
 * onLoadFinished then refreshes the adapter, the empty message and the menu, and clears the
 * loading flags.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.ProfileListAdapter;
import constants.AppConstants;
import app.net.AppHelpers;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class GiftFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, AppConstants {
    /**
     * A page of exactly this size means more may follow, and onLoadFinished compares page with it
     * to set viewMore.
     */
    private final static int LOAD_LIMIT = 20;
    public int lastLoadedCount;
    public int itemId, page;
    public Boolean viewMore, restore, loading, loadingComplete;
    public ProgressDialog loadingDialog;

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public ProfileListAdapter adapter;
    public ImageView emptyImage;
    public TextView emptyText;

    public ArrayList items;
    public int retryCount;
    public int scrollOffset;

    public GiftFragment() {
        itemId = 0;
        page = 0;
        loading = false;
        viewMore = false;
        restore = false;
        retryCount = 0;
        loadingComplete = false;
        lastLoadedCount = 0;
        scrollOffset = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // We want to define our own menu items for this Fragment inside
        // the Activity's standard options menu, so we need to tell the system.
        setHasOptionsMenu(true);

        // Create a progress dialog to display while a request is pending
        loadingDialog = new ProgressDialog(getActivity());
        // The dialog cannot be cancelled, so the user waits while the clear request is pending.
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setCancelable(false);

        // Restore the list state if the Activity has been recreated.
        if (savedInstanceState != null) {
            // Falls back to an empty list so the adapter is never built over null.
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            if (items == null) items = new ArrayList();
            adapter = new ProfileListAdapter(getActivity(), items);
            viewMore = savedInstanceState.getBoolean("viewMore");
            restore = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
            loadingComplete = savedInstanceState.getBoolean("loadingComplete");
        } else {
            items = new ArrayList();
            adapter = new ProfileListAdapter(getActivity(), items);
            restore = false;
            itemId = 0;
            loadingComplete = false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Remove the old list of menu items
        menu.clear();

        // Create the list of menu items
        inflater.inflate(R.menu.menu_clear_history, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the fragment layout
        View rootView = inflater.inflate(R.layout.fragment_gift_list, container, false);

        // Retrieve the pull-to-refresh layout.
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);

        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_image);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        int columns = AppHelpers.getGridColumns(getActivity());
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), columns);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(GiftFragment.this, mLayoutManager, 2));
        adapter.adCallback = new ConnectHandler(GiftFragment.this, 3);

        // At this point the adapter holds either the restored items or none, so the empty message
        // matches that before any request returns.
        if (adapter.getItemCount() == 0) {
            showEmptyMessage(getText(R.string.message_empty).toString());
        } else {
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }

        // Load the list of users only if they were not previously loaded
        if (restore == false) {
            showEmptyMessage(getText(R.string.message_loading).toString());
            loadItems();
        }
        return rootView;
    }

    /**
     * Saves the pagination state
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("loadingComplete", loadingComplete);
        savedInstanceState.putBoolean("viewMore", viewMore);
        // This is always saved as true, so the next onCreate treats the state as restored.
        savedInstanceState.putBoolean("restore", true);
        savedInstanceState.putInt("itemId", itemId);
        savedInstanceState.putParcelableArrayList("State Adapter Data", items);
    }

    /**
     * Triggered when the list is pulled down to refresh.
     */
    @Override
    public void onRefresh() {
        if (App.getInstance().isConnected()) {
            // Resets the itemId cursor to 0 before reloading. Without a connection, the spinner is
            // simply stopped.
            itemId = 0;
            loadItems();
        } else
            swipeRefresh.setRefreshing(false);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Show the list of menu items belonging to this Fragment if the
        // members list was not empty the last time it was loaded.
        if (loadingComplete) {

            // If the list is empty, we hide the menu items belonging to
            // this Fragment to avoid confusing the user
            if (adapter.getItemCount() == 0) {
                setMenuItemsVisible(menu, false);
            } else {
                setMenuItemsVisible(menu, true);
            }
        } else {
            setMenuItemsVisible(menu, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_clear_list:
                // The dialog is shown only if it isn't already showing. The POST clear request is
                // then queued, with GuestsClearListener and GuestsErrorListener2 handling the
                // outcome.
                if (!loadingDialog.isShowing())
                    loadingDialog.show();

                AccountRequest request = new AccountRequest(Request.Method.POST, "https://api.example/api/v2/method/guests.clear.inc.php", null, new GuestsClearListener(this),
                        new GuestsErrorListener2(this));
                App.getInstance().addToRequestQueue(request);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showEmptyMessage(String message) {
        emptyText.setText(message);
        emptyText.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
    }

    public void loadItems() {
        // The spinner is turned on before the request is queued. The listeners passed to the
        // request receive this fragment.
        swipeRefresh.setRefreshing(true);
        GuestsRequest request = new GuestsRequest(GiftFragment.this, new GuestsResponseListener(GiftFragment.this), new GuestsErrorListener(GiftFragment.this));
        // The timeout is 500 seconds (500000 ms), with one retry and a backoff multiplier of 1.0,
        // so the retry waits just as long.
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(500), 1, 1.0f));
        App.getInstance().addToRequestQueue(request);
    }

    public void dismissProgress() {
        // Only a dialog that is showing is dismissed, so a second call does nothing.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void onLoadFinished() {
            // With LOAD_LIMIT at 20, a page value of 20 sets viewMore to true, and any other
            // value, such as 13, sets it to false.
            viewMore = page == LOAD_LIMIT;
            adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            showEmptyMessage(getText(R.string.message_empty).toString());
        } else {
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }

        // Clearing loading and setting loadingComplete lets onPrepareOptionsMenu, which runs after
        // invalidateOptionsMenu, show the menu when items exist.
        loading = false;
        loadingComplete = true;
        swipeRefresh.setRefreshing(false);
        // getActivity() is used directly, so the fragment must be attached when this runs.
        getActivity().invalidateOptionsMenu();
    }

    public static void setMenuItemsVisible(Menu menu, boolean visible) {
        // Applies one visibility to every item in the menu.
        for (int x = 0; x < menu.size(); x++) {
            MenuItem item = menu.getItem(x);
            item.setVisible(visible);
        }
    }
}
