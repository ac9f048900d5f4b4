/*
 * Shows a swipe-to-refresh grid of images whose rows come from a server feed fetched with a Volley
 * request. onCreate builds the backing list and adapter, restoring the paging flags from a saved
 * bundle, and onCreateView wires the grid, the native-ad wrapper and the click listener. The
 * request's listeners are given this fragment, and onFeedLoaded then reads loadCount, refreshes
 * the adapter and stops the spinner. The fields items, itemId, loadCount, loading, viewMore and
 * restore are shared with those listeners. onRefresh resets itemId so that the next fetch starts
 * again from the first page.
 */
package app.ui2;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ads.NativeAdAdapter;
import app.chat.ImageGridAdapter;
import app.util2.DispatchAdapter;
import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class GalleryFragment2 extends Fragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    public TextView messageView;
    public ImageView emptyImage;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Backing list that the adapter is built around, so new rows must go into this same instance
     * for notifyDataSetChanged to show them.
     */
    public ArrayList items;
    public ImageGridAdapter adapter;
    public NativeAdAdapter scrollLoader;

    /**
     * Paging cursor sent with the feed request; it is saved across recreation and reset to 0 by
     * onRefresh.
     */
    public int itemId = 0;
    /**
     * Number of rows the last response delivered; onFeedLoaded compares it with 20 to set
     * viewMore.
     */
    public int loadCount = 0;
    public Boolean loading = false;
    public Boolean viewMore = false;
    /**
     * When true, onCreateView skips the initial fetch; it becomes true once a feed has loaded or
     * the state has been saved.
     */
    public Boolean restore = false;
    public int pendingCount = 0;
    public int retryCount = 0;
    public int tempCount = 0;

    public GalleryFragment2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // getParcelableArrayList returns null when the key is absent, so the empty list below
            // covers a bundle without it.
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            if (items == null) {
                items = new ArrayList();
            }
            if (items == null) {
                items = new ArrayList();
            }
            // The adapter is created only after items is settled, so it always wraps a non-null
            // list.
            adapter = new ImageGridAdapter(getActivity(), items);
            viewMore = savedInstanceState.getBoolean("viewMore");
            restore = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
        } else {
            items = new ArrayList();
            adapter = new ImageGridAdapter(getActivity(), items);
            restore = false;
            itemId = 0;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("viewMore", viewMore);
        savedInstanceState.putParcelableArrayList("State Adapter Data", items);
        // restore is saved as true unconditionally, so a recreated fragment shows its saved state
        // instead of refetching in onCreateView.
        savedInstanceState.putBoolean("restore", true);
        savedInstanceState.putInt("itemId", itemId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.recylcer_view, container, false);

        refreshLayout = mainView.findViewById(R.id.recyler_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        messageView = mainView.findViewById(R.id.messageView);
        emptyImage = mainView.findViewById(R.id.imageView);

        recyclerView = mainView.findViewById(R.id.recyler_view);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        scrollLoader =  new NativeAdAdapter(adapter,18);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup2(scrollLoader, layoutManager, 1));
        // The adapter keeps a back-reference to the ad wrapper, and onDestroyView clears it so the
        // adapter does not hold the wrapper of a destroyed view.
        adapter.adapter = scrollLoader;
        // The native ad starts loading as soon as the view exists, independently of the feed
        // request.
        scrollLoader.loadNativeAd();
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this,layoutManager, 7));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new DispatchAdapter(this, 12)));


        // A restored adapter that already has rows hides the empty-state message and image; an
        // empty one shows the no-photos text.
        if (adapter.getItemCount() == 0) {
            showMessage(getText(R.string.error_no_photos).toString());
        } else {
            messageView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }


        // load data from server unless the state was restored
        if (!restore) {
            // On a first load the loading text replaces the no-photos text that was set just
            // above, until onFeedLoaded decides again.
            showMessage(getText(R.string.status_loading).toString());
            fetchFeed();
        }
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(adapter != null){
            adapter.adapter = null;
        }
        if(scrollLoader != null) {
            // Destroys the loaded ad and resets the wrapper's loaded and loading flags, since each
            // onCreateView builds a new wrapper and requests a new ad.
            LevelPlayNativeAd nativeAd = scrollLoader.nativeAd;
            if (nativeAd != null) {
                nativeAd.destroyAd();
            }
            scrollLoader.nativeAd = null;
            scrollLoader.loadRequested = false;
            scrollLoader.loading = false;
        }
    }

    public void fetchFeed() {
        // The spinner is turned on here and turned off in onFeedLoaded, or in onRefresh when there
        // is no connection.
        refreshLayout.setRefreshing(true);
        TopVideoRequest request = new TopVideoRequest(this, new TopLikeResponseListener(this), new TopVideoErrorListener(this));

        // set timeout
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(500);
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);

        App.getInstance().addToRequestQueue(request);
    }

    public void onFeedLoaded() {
        restore = true;
        // Only a full page of exactly 20 rows marks that more may follow; for example 20 sets
        // viewMore to true and 13 sets it to false.
        if (loadCount == 20) {
            viewMore = true;
        } else {
            viewMore = false;
        }
        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() == 0) {
            // The no-photos text is shown only while the fragment is visible, but the message
            // views are hidden whenever rows exist.
            if (isVisible()) showMessage(getText(R.string.error_no_photos).toString());
        } else {
            messageView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }

        // loading is cleared only after the adapter has been refreshed, and the response listener
        // reads this flag.
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Runs 300 ms after the fragment becomes visible to the user, on a Handler tied to the
            // calling thread's looper, and redraws the grid as onResume does.
            new Handler().postDelayed(() -> {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }, 300);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        if (App.getInstance().isConnected()) {
            // Setting itemId to 0 makes the refresh fetch the first page again; when offline the
            // swipe's spinner is simply stopped.
            itemId = 0;
            fetchFeed();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

}
