/*
 * Photo grid for one profile, kept in a ListViewModel so that the list, page and flags outlive
 * configuration changes. onCreate binds to the model and picks the profile, and onCreateView
 * builds the grid and starts a fetch if nothing has loaded yet. Replies come back through
 * ImageListResponseListener and ImageErrorListener2, and updateViews writes the state back to the
 * model, clears loading and stops the refresh spinner. Pull-to-refresh resets the page and
 * reloads; loadPromo separately loads a promo banner, at most once per 30 minutes.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.chat.ImageGridAdapter;
import constants.AppConstants;
import app.dispatch.TaskDispatcher;
import app.promo.PromoBanner;
import app.promo.PromoManager;
import app.promo.PromoRequest;
import th.tortanix.beechat.ViewImageActivity;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Image;

public class ProfileGridFragment extends Fragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener {
   public ListViewModel viewModel;
   public Boolean loading = false;
   public Boolean hasMore = false;
   public Boolean hasItems = false;
   public ImageView emptyImage;
   public TextView emptyText;
   public int columnCount = 0;
   public SwipeRefreshLayout mSwipeRefreshLayout;
   /**
    * Same list object as viewModel.items, so the adapter, this fragment and the model all see one
    * list.
    */
   public ArrayList itemList;
   public ImageGridAdapter adapter;
   public RecyclerView recyclerView;
   public int page = 0;
   public int count = 0;
   public int lastCount = 0;
   public int requestCount = 0;
   /**
    * Child count, item count and first visible position of the grid, written by
    * LoadMoreScrollListener on each downward scroll.
    */
   public int firstVisible = 0;
   public int totalItems = 0;
   public int visibleCount = 0;
   public long profileId = 0L;  
   public final ConnectHandler connectHandler = new ConnectHandler(this, 12);
   public PromoBanner promoBanner;
   /**
    * Id of the banner whose view was last counted by the adapter.
    */
   public int lastPromoId = 0;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setHasOptionsMenu(true);
      
      // Initialize ViewModel
      ViewModelProvider modelProvider = new ViewModelProvider(this.requireActivity());
      // Obtained through ViewModelProvider with the activity, and the ListViewModel keeps the grid
      // data across rebuilds.
      this.viewModel = (ListViewModel) modelProvider.get(ListViewModel.class);
      
      // Use ViewModel data
      this.itemList = viewModel.items;
      this.adapter = new ImageGridAdapter(this.getActivity(), itemList);
      // These are copied values, not links to the model, so updateViews must write them back.
      this.hasItems = viewModel.hasItems;
      this.page = viewModel.page;
      this.hasMore = viewModel.hasMore;
      
      // An extra of 0 or a missing extra means no profile was given, and the grid then shows the
      // current user's own photos.
      this.profileId = this.getActivity().getIntent().getLongExtra("profileId", 0L);
      if (this.profileId == 0L) {
         this.profileId = App.getInstance().getId();
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(2131558580, container, false);
      this.mSwipeRefreshLayout = (SwipeRefreshLayout)v.findViewById(2131362115);
      this.mSwipeRefreshLayout.setOnRefreshListener(this);
      this.emptyText = (TextView)v.findViewById(2131362570);
      this.emptyImage = (ImageView)v.findViewById(2131363051);
      this.recyclerView = (RecyclerView)v.findViewById(2131362932);
      GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 3);
      // Grid of 3 columns; GridSpanSizeLookup sets how many columns each item spans.
      layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, 1));
      // The adapter reports through this fragment's ConnectHandler.
      this.adapter.fragmentRef = this.connectHandler;
      loadPromo();
      this.recyclerView.setLayoutManager(layoutManager);
      this.recyclerView.setItemAnimator(new DefaultItemAnimator());
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager, 6));
      // A tapped photo opens in the image viewer.
      this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this.getActivity(), this.recyclerView, position -> {
         Image item = (Image) this.itemList.get(position);
         Intent intent = new Intent(this.getActivity(), ViewImageActivity.class);
         intent.putExtra("itemId", item.getId());
         this.startActivity(intent);
      }));
      // The first message is overwritten by the second below when nothing has been loaded yet.
      if (this.itemList.isEmpty()) {
         this.showEmptyMessage(this.getText(2131952127).toString());
      } else {
         this.emptyText.setVisibility(View.GONE);
         this.emptyImage.setVisibility(View.GONE);
      }

      // hasItems comes from the model, so after a rotation with data already loaded no new request
      // is sent.
      if (!this.hasItems) {
         this.showEmptyMessage(this.getText(2131952491).toString());
         this.fetchItems();
      }

      return v;
   }

   @Override
   public final void onRefresh() {
      if (App.getInstance().isConnected()) {
         // A refresh starts again from page 0; offline, it only stops the spinner so that it
         // doesn't spin forever.
         this.page = 0;
         this.fetchItems();
         loadPromo();
      } else {
         this.mSwipeRefreshLayout.setRefreshing(false);
      }

   }

   public final void fetchItems() {
      // The spinner starts here, and updateViews stops it.
      this.mSwipeRefreshLayout.setRefreshing(true);
      PhotoStreamRequest photoStreamRequest = new PhotoStreamRequest(this, new ImageListResponseListener(this), new ImageErrorListener2(this));
      // Volley retry policy: an initial timeout of 500 seconds (500,000 ms), at most 1 retry,
      // backoff multiplier 1.0.
      photoStreamRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(500L), 1, 1.0F));
      App.getInstance().addToRequestQueue(photoStreamRequest);
   }

   public final void updateViews() {
      // A full page is taken to mean more may follow: a last batch of 20 sets hasMore, while 7 or
      // 0 clears it.
      if (this.lastCount == 20) {
         this.hasMore = true;
      } else {
         this.hasMore = false;
      }

      // Save to ViewModel
      viewModel.page = page;
      viewModel.hasMore = hasMore;
      // Stored as the list's real state, so a rotation with an empty list triggers a fresh fetch
      // in onCreateView.
      viewModel.hasItems = !itemList.isEmpty();

      this.adapter.notifyDataSetChanged();
      if (this.itemList.isEmpty()) {
         // The empty message is shown only while the fragment is visible; a hidden fragment keeps
         // its current empty views.
         if (this.isVisible()) {
            this.showEmptyMessage(this.getText(2131952127).toString());
         }
      } else {
         this.emptyText.setVisibility(View.GONE);
         this.emptyImage.setVisibility(View.GONE);
      }

      this.loading = false;
      this.mSwipeRefreshLayout.setRefreshing(false);
   }

   public final void showEmptyMessage(String emptyMessage) {
      this.emptyText.setText(emptyMessage);
      this.emptyText.setVisibility(View.VISIBLE);
      this.emptyImage.setVisibility(View.VISIBLE);
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      // No state to save - ViewModel handles configuration changes
   }

   @Override
   public final void onResume() {
      super.onResume();
      // The check guards the case where the adapter isn't set yet.
      if (this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }
   }

   public final void loadPromo() {
      // Cleared on every load, whether it comes from view creation or from a refresh, so the banner
      // shown after it counts as a new view.
      lastPromoId = 0;
      PromoManager promoManager = PromoManager.getInstance();
      DispatchingCallback callback = new DispatchingCallback(this, 2);
      
      // Skip while a request is pending or no user id is set
      if (promoManager.pending || App.getInstance().getId() == 0) return;
      // Fetched within the last 30 minutes: no new request
      if (System.currentTimeMillis() - promoManager.lastFetchTime < 30 * 60 * 1000) {
         callback.showPromoBanner();
         return;
      }
      
      // Deduplicate and make request
      promoManager.pending = true;
      TaskDispatcher listener = new TaskDispatcher(21, promoManager, callback);
      // Results go to PromoManager through TaskDispatcher and failures through
      // DispatchingCallback, each with its own action number.
      DispatchingCallback errorListener = new DispatchingCallback(promoManager, 14);
      Request request = new PromoRequest(1, "https://service.example/api/v2/method/promo.get.inc.php", null, listener, errorListener);
      App.getInstance().addToRequestQueue(request);
   }
}
