/*
 * Binds the profiles of MatchesFragment into a grid and mixes in native ad cells from the
 * fragment's NativeAdAdapter. Item count, view type and binding all ask that ad adapter when it
 * exists, and they map each adapter position back to an index in the fragment's items list.
 * Without it, positions map one to one. Each row shows the name and state, an online badge based
 * on the last-seen time, a distance from the device location, the avatar, and a click listener on
 * the action button.
 */
package app.ui2;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;

import java.util.Locale;

import ads.NativeAdAdapter;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class ProfileListAdapter extends RecyclerView.Adapter {
    public final MatchesFragment fragment;

    public ProfileListAdapter(MatchesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // One ad slot is added per full interval of real items. With 25 items and an interval of
        // 12, the count is 25 + 2 = 27. When ads are off or the ad adapter is null, only the items
        // are counted.
        NativeAdAdapter nad = fragment.adManager;
        int base = fragment.items.size();
        return nad != null && nad.isNativeAdEnabled() ? base + base / nad.interval : base;
    }

    @Override
    public int getItemViewType(int position) {
        NativeAdAdapter nad = fragment.adManager;
        // 9001 marks an ad cell, and onCreateViewHolder checks for the same value to build an ad
        // holder.
        return nad != null && nad.isAdPosition(position) ? 9001 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // native ad হলে শুধু bind করে বেরিয়ে যাবে
        NativeAdAdapter nad = fragment.adManager;
        if (nad != null && nad.isAdPosition(position)) {
            nad.bindViewHolder(holder);
            return;
        }

        final ItemViewHolder recipientHolder = (ItemViewHolder) holder;
        // Ad slots push later rows down, so the adapter position is turned into an index into
        // items before the lookup.
        final int realPos = nad != null ? nad.getItemPositionWithoutAds(position) : position;
        final ProfileData item = (ProfileData) fragment.items.get(realPos);
        String text = item.fullname;
        if (item.state > 0) {
            text += ", " + item.state;
        }
        recipientHolder.timeText.setText(text);
        // lastSeen is compared in seconds, so the clock is divided down to seconds as well.
        long time = System.currentTimeMillis() / 1000;
        long millis = item.lastSeen;
        // online if seen within the last 15 minutes
        boolean isActive = millis > 0 && (time - millis) < 900;
        // The online badge and the verified marker never show together. A verified profile hides
        // the badge and dims the action button.
        recipientHolder.container.setVisibility((isActive && !item.verified) ? View.VISIBLE : View.GONE);
        recipientHolder.nameText.setVisibility(item.verified ? View.VISIBLE : View.GONE);
        recipientHolder.actionButton.setAlpha(item.verified ? .4f : 1f);

        String timeStr = millis > 0 ? App.getTimeAgo(millis) : "";
        recipientHolder.detailText.setText(timeStr);

        double lat = App.getInstance().getLat();
        double lng = App.getInstance().getLng();
        // Distance is shown only for unverified profiles, and only when both the device and the
        // profile have a coordinate pair other than 0,0. distanceBetween writes metres into
        // results[0], so 2345 m prints as 2.3 km.
        if (!item.verified && ((lat != 0.0 || lng != 0.0) && (item.latitude != 0.0 || item.longitude != 0.0))) {
            float[] results = new float[1];
            Location.distanceBetween(lat, lng, item.latitude, item.longitude, results);
            recipientHolder.subtitleText.setText(String.format(Locale.getDefault(), "%.1f km", results[0] / 1000));
            recipientHolder.subtitleText.setVisibility(View.VISIBLE);
        } else {
            recipientHolder.subtitleText.setVisibility(View.GONE);
        }

        recipientHolder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        App.getInstance().getImageLoader().get(item.photoUrl, ImageLoader.getImageListener(recipientHolder.avatar, 0, 0));
        recipientHolder.actionButton.setOnClickListener(new MultiActionClickListener(0, ProfileListAdapter.this, item));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9001) {
            return NativeAdAdapter.createViewHolder(parent);
        }

        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new ItemViewHolder(layout);
    }
}
