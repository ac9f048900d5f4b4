/*
 * Mixes one IronSource native ad into a RecyclerView adapter's rows. loadNativeAd requests the ad
 * once, the position helpers place an ad row after every interval content rows and map list
 * positions back to content positions, and bindViewHolder fills and registers the ad views. Every
 * helper depends on isNativeAdEnabled, so while it returns false the list behaves as if there were
 * no ads.
 */
package ads;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout;

import app.util2.DispatchAdapter;

import th.tortanix.beechat.app.App;

public final class NativeAdAdapter {

	public boolean loading = false;
	public final RecyclerView.Adapter adapter;
	/**
	 * Number of content rows between ad rows. interval + 1 is used as a divisor, so -1 would
	 * divide by zero.
	 */
	public final int interval;
	// Ads
	public boolean loadRequested = false;
	/**
	 * Created in loadNativeAd and null until then.
	 */
	public LevelPlayNativeAd nativeAd;

	public static NativeAdViewHolder createViewHolder(final ViewGroup parent) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(2131558605, parent, false);
		return new NativeAdViewHolder(view);
	}

	public NativeAdAdapter(final RecyclerView.Adapter adapter, final int interval) {
		this.adapter = adapter;
		this.interval = interval;
	}


	public boolean isNativeAdEnabled() {
		// Ads count as enabled only when the loading flag is set, the ad object exists and the
		// app's admob setting equals 1.
		if(!loading || nativeAd == null) return false;
		return App.getInstance().getAdmob() == 1;
	}

	public final void bindViewHolder(final RecyclerView.ViewHolder viewHolder) {
		final NativeAdViewHolder holder = (NativeAdViewHolder) viewHolder;
		// Ad items
		final boolean visible = isNativeAdEnabled();
		final NativeAdLayout adLayout = holder.adLayout;
		// Returning early keeps a disabled row collapsed and avoids reading nativeAd, which may be
		// null.
		if (!visible) {
			adLayout.setVisibility(View.GONE);
			return;
		}
		adLayout.setVisibility(View.VISIBLE);
		// A missing title or body falls back to empty text, and a missing body also hides its
		// view.
		holder.titleView.setText(nativeAd.getTitle() != null ? nativeAd.getTitle() : "");
		holder.bodyView.setText(nativeAd.getBody() != null ? nativeAd.getBody() : "");
		holder.bodyView.setVisibility(nativeAd.getBody() != null ? View.VISIBLE : View.GONE);
		// Without call-to-action text, the button keeps whatever text it already had.
		if (nativeAd.getCallToAction() != null)
			holder.callToActionButton.setText(nativeAd.getCallToAction());

		if (nativeAd.getIcon() != null && nativeAd.getIcon().getUri() != null) {
			holder.iconView.setVisibility(View.VISIBLE);
			// Loads the icon through Glide with the application context, using the ad's Uri as the
			// request model.
			final Context context = holder.itemView.getContext().getApplicationContext();
			final RequestManager requests = Glide.with(context);
			final Uri uri = nativeAd.getIcon().getUri();
			requests.load(uri).into(holder.iconView);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}

		// Register native ad views
		adLayout.setTitleView(holder.titleView);
		adLayout.setBodyView(holder.bodyView);
		adLayout.setCallToActionView(holder.callToActionButton);
		adLayout.setIconView(holder.iconView);
		// The media view is optional and is set only when the layout has one.
		if (holder.mediaView != null) {
			adLayout.setMediaView(holder.mediaView);
		}
		// Registration comes after every role view is set on the layout.
		adLayout.registerNativeAdViews(nativeAd);
	}

	public int getItemPositionWithoutAds(final int position) {
		if (!isNativeAdEnabled()) return position;
		// Subtracts one for each ad row at or before this position. With interval 3 the ads sit at
		// 3 and 7, so position 5 gives 5 - 6 / 4 = 4. An ad position maps to the content row
		// before it: 3 gives 2.
		return position - ((position + 1) / (interval + 1));
	}


	public boolean isAdPosition(int position) {
		// Every (interval + 1)-th row is an ad: with interval 3, positions 3, 7 and 11 qualify
		// because (3 + 1) % 4 == 0.
		return isNativeAdEnabled() && ((position + 1) % (interval + 1) == 0);
	}

	public void loadNativeAd() {
		// Skips when the setting is off, a request was already made, or loading is set.
		if (App.getInstance().getAdmob() != 1 || loadRequested || loading) return;
		// Set before the ad is built, so repeat calls return early. The ad uses the DefaultNative
		// placement and starts loading right after it is built.
		loadRequested = true;

		// 1. Create the native ad request
		nativeAd = new LevelPlayNativeAd.Builder()
			.withPlacementName("DefaultNative")
			// 2. Add listener for ad loading events
			.withListener(new DispatchAdapter(this, 21))
			.build();

		// 3. Start loading the ad
		nativeAd.loadAd();
	}
}
