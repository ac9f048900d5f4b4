/*
 * Feeds a RecyclerView grid that mixes three row kinds: an optional promo banner header at
 * position 0, native ad rows placed by NativeAdAdapter, and image cells from items. getItemCount,
 * getItemViewType and onBindViewHolder share one mapping: skip the header, then let the ad adapter
 * remove ad slots to reach an index into items. Binding the header counts banner views in the
 * "promo_banners" preferences and queues a view request. Binding an image cell resets its recycled
 * state, then either blanks it under safe search or loads the picture, and marks the user's own
 * images with a moderation icon.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ads.NativeAdAdapter;
import app.util2.DispatchAdapter;
import app.clicks.ClickDispatcher;
import app.promo.PromoActionRequest;
import app.promo.PromoBanner;
import app.promo.PromoManager;
import app.ui2.ConnectHandler;
import app.ui2.PromoBannerClickListener;
import app.ui2.GridViewHolder;
import app.ui2.ProfileGridFragment;
import app.ui2.ProgressImageCallback;

import java.util.ArrayList;
import java.util.List;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Image;

public final class ImageGridAdapter extends RecyclerView.Adapter {
	public final FragmentActivity activity;
	/**
	 * Optional native ad source. While it is null or disabled, no ad rows exist and positions map
	 * straight to items after the header.
	 */
	public NativeAdAdapter adapter;
	/**
	 * Reference whose target is read as the ProfileGridFragment that owns the promo banner. While
	 * it is null there is never a header row.
	 */
	public ConnectHandler fragmentRef;
	/**
	 * Never null after construction; the fragment and the binding code read it by index.
	 */
	public final List items;

	public ImageGridAdapter(FragmentActivity activity, List list) {
		this.activity = activity;
		// A null list is replaced by an empty one, so a null input shows no image cells.
		items = list != null ? list : new ArrayList();
	}

	@Override
	public final int getItemCount() {
		int size = items != null ? items.size() : 0;
		int headerCount = getHeaderCount();
		NativeAdAdapter adapter = this.adapter;
		// Ads add one row per full interval of items. With a banner, 10 items and interval 4, the
		// count is 1 + 10 + 10/4 = 13. The interval must be non-zero while ads are enabled.
		return headerCount + (adapter != null && adapter.isNativeAdEnabled() ? size + size / adapter.interval : size);
	}

	/**
	 * The three codes returned here (9101, 9001 and 0) must match the checks in
	 * onCreateViewHolder. The header check comes first, so position 0 is never treated as an ad
	 * while a banner exists.
	 */
	@Override
	public final int getItemViewType(int position) {
		// promo banner header
		if (isHeaderPosition(position)) {
			return 9101;
		}
		// native ad
		return isAdPosition(position) ? 9001 : 0;
	}

	/**
	 * Returns 1 only when fragmentRef is set and its fragment currently has a promoBanner,
	 * otherwise 0. Every position shift in this class depends on it, so a banner appearing or
	 * vanishing moves every row.
	 */
	public final int getHeaderCount() {
		ConnectHandler dispatcher = this.fragmentRef;
		return dispatcher != null && ((ProfileGridFragment) dispatcher.target).promoBanner != null ? 1 : 0;
	}

	public final boolean isAdPosition(int position) {
		NativeAdAdapter adapter = this.adapter;
		// The ad adapter sees positions without the header. With a banner, adapter position 5 is
		// checked as ad slot 4.
		return adapter != null && adapter.isAdPosition(position - getHeaderCount());
	}

	public final boolean isHeaderPosition(int position) {
		// The header can only ever sit at position 0.
		return position == 0 && getHeaderCount() == 1;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Header rows always return after this block, so they never fall through into the image
		// binding below.
		if (isHeaderPosition(position)) {
			ConnectHandler dispatcher = this.fragmentRef;
			ProfileGridFragment ref = (ProfileGridFragment) dispatcher.target;
			PromoBanner banner = ref.promoBanner;
			// If the banner is gone or the fragment is no longer added, the recycled header view
			// is left as it was.
			if (banner != null && ref.isAdded()) {
				View iconView2 = holder.itemView;
				ImageView imageView2 = (ImageView) iconView2.findViewById(R.id.adView);
				imageView2.setContentDescription(banner.description);
				// The image load needs the fragment's activity, so a detached fragment stops here
				// with an exception.
				Glide.with(ref.getActivity()).load(banner.imageUrl).into(imageView2);
				int lastPromoId = ref.lastPromoId;
				int bannerId = banner.id;
				// Views are counted only when the bound banner differs from lastPromoId, so
				// rebinding or scrolling the same banner counts once.
				if (lastPromoId != bannerId) {
					ref.lastPromoId = bannerId;
					PromoManager promoManager = PromoManager.getInstance();
					Context context = ref.requireContext();
					SharedPreferences sharedPreferences = context.getApplicationContext()
							.getSharedPreferences("promo_banners", 0);
					// Example: with a stored count of 2 and maxViews of 3, views becomes 3, which
					// reaches the limit and takes the reset branch. With a stored count of 1,
					// views becomes 2 and is saved as is.
					int views = sharedPreferences.getInt("v_" + bannerId, 0) + 1;
					// "last_id" is always written, whichever branch follows.
					SharedPreferences.Editor editor = sharedPreferences.edit().putInt("last_id", bannerId);
					if (views >= promoManager.maxViews) {
						// view limit reached: reset the counter and hide the banner for a while
						SharedPreferences.Editor resetEditor = editor.putInt("v_" + bannerId, 0);
						String key = "r_" + bannerId;
						long currentTimeMillis = System.currentTimeMillis();
						// The stored value is the time until which the banner stays hidden: the
						// current time plus reshowDays days in milliseconds. A reshowDays of 2
						// gives the current time plus 172,800,000.
						resetEditor.putLong(key, promoManager.reshowDays * 86400000L + currentTimeMillis);
					} else {
						editor.putInt("v_" + bannerId, views);
					}
					// Every edit above goes through one editor, so apply writes the counter, the
					// hide time and "last_id" together without blocking the bind.
					editor.apply();
					// A "view" action is reported for every newly shown banner, whether or not it
					// hit the view limit.
					PromoActionRequest request = new PromoActionRequest(App::onJsonResponse, App::onVolleyError, bannerId, "view");
					App.getInstance().addToRequestQueue(request);
				}
				// The dismiss button and the banner body share one listener class; the last
				// argument, 0 or 1, selects which action it takes.
				iconView2.findViewById(R.id.dismiss).setOnClickListener(new PromoBannerClickListener(dispatcher, banner, 0));
				iconView2.findViewById(R.id.bannerView).setOnClickListener(new PromoBannerClickListener(dispatcher, banner, 1));
			}
			return;
		}
		if (isAdPosition(position)) {
			// Ad rows are bound entirely by the ad adapter.
			this.adapter.bindViewHolder(holder);
			return;
		}
		ImageItemViewHolder imgHolder = (ImageItemViewHolder) holder;
		// Example: with a banner, adapter position 6 becomes 5, and the ad adapter then maps it to
		// the item index without the ad rows before it.
		int i4 = position - getHeaderCount();
		NativeAdAdapter nativeAdAdapter = adapter;
		if (nativeAdAdapter != null) {
			i4 = nativeAdAdapter.getItemPositionWithoutAds(i4);
		}
		// An index outside items leaves the holder untouched instead of throwing.
		if (items == null || i4 < 0 || i4 >= items.size()) {
			return;
		}
		Image image = (Image) items.get(i4);
		RelativeLayout relativeLayout = imgHolder.container;
		// Recycled holders keep their old state, so every cell first resets: container and icons
		// hidden (8 is View.GONE), photo shown (0 is View.VISIBLE).
		relativeLayout.setVisibility(8);
		imgHolder.photoView.setVisibility(0);
		imgHolder.iconView.setVisibility(8);
		imgHolder.moderationIcon.setVisibility(8);
		// Under safe search, the overlay is shown and the progress bar hidden. Any request still
		// tagged on the photo view is cleared and the image removed, so no earlier picture stays
		// visible.
		if (App.getInstance().getSafeSearch()) {
			imgHolder.overlayView.setVisibility(0);
			imgHolder.progressBar.setVisibility(8);
			ImageView targetView = imgHolder.photoView;
			Glide.clear(targetView);
			targetView.setImageDrawable(null);
			imgHolder.overlayView.setOnClickListener(new ClickDispatcher(this, 22));
		} else {
			// Without safe search, the overlay and its click handler are removed and the progress
			// bar is shown until the load listener reacts.
			imgHolder.overlayView.setVisibility(8);
			imgHolder.overlayView.setOnClickListener(null);
			imgHolder.progressBar.setVisibility(0);
			// Items of type 1 get a ProgressImageCallback that also receives the icon view. Other
			// types get a DispatchAdapter that receives only the progress bar.
			if (image.getItemType() == 1) {
				Glide.with(this.activity).load(image.getImgUrl()).listener(new ProgressImageCallback(imgHolder.progressBar, imgHolder.iconView, 2)).into(imgHolder.photoView);
			} else {
				Glide.with(this.activity).load(image.getImgUrl()).listener(new DispatchAdapter(imgHolder.progressBar, 14)).into(imgHolder.photoView);
			}
		}
		// Only images uploaded by the current user show the container and the moderation icon.
		if (image.getFromUserId() == App.getInstance().getId()) {
			imgHolder.container.setVisibility(0);
			imgHolder.moderationIcon.setVisibility(0);
			// A moderateAt of 0 shows the hourglass icon; any other value shows the error icon,
			// both tinted with material_yellow.
			if (image.getModerateAt() == 0) {
				imgHolder.moderationIcon.setImageResource(R.drawable.ic_hourglass_small_24dp);
				imgHolder.moderationIcon.setColorFilter(ContextCompat.getColor(activity, R.color.material_yellow), PorterDuff.Mode.SRC_IN);
			} else {
				imgHolder.moderationIcon.setImageResource(R.drawable.ic_error_red_24dp);
				imgHolder.moderationIcon.setColorFilter(ContextCompat.getColor(activity, R.color.material_yellow), PorterDuff.Mode.SRC_IN);
			}
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 9101) {
			// Throws a NullPointerException if no fragment reference is set, since header rows
			// cannot exist without one.
			this.fragmentRef.getClass();
			LayoutInflater li = LayoutInflater.from(parent.getContext());
			View view = li.inflate(R.layout.fragment_grid_layout, parent, false);
			return new GridViewHolder(view);
        }
        // Ad view holders come from NativeAdAdapter; the getClass call fails early if no ad
        // adapter is set.
        if (viewType == 9001) {
			this.adapter.getClass();
			return NativeAdAdapter.createViewHolder(parent);
        } else {
        	// Every other type inflates an image cell and caches its subviews once, so
        	// onBindViewHolder only changes their state.
        	View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_layout, parent, false);
            ImageItemViewHolder holder = new ImageItemViewHolder(view);
            holder.container = (RelativeLayout) view.findViewById(R.id.banner);
            holder.photoView = (ImageView) view.findViewById(R.id.main_photo);
            holder.iconView = (ImageView) view.findViewById(R.id.action1_icon);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            holder.moderationIcon = (ImageView) view.findViewById(R.id.sub_container);
            holder.overlayView = view.findViewById(R.id.list);
            return holder;
        }
    }
}
