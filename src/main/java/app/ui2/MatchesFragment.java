/*
 * Shows a three-column grid of matched profiles with native ads mixed in, under a header whose
 * texts depend on a ready flag read from App. This fragment owns the items list, which
 * ProfileListAdapter reads directly. The NativeAdAdapter built in onCreateView wraps that adapter
 * and is given both to the span lookup and to the adapter's position mapping. The feed reloads on
 * every resume, and onDestroyView destroys the loaded native ad.
 */
package app.ui2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;

import java.util.ArrayList;
import java.util.HashMap;

import ads.NativeAdAdapter;
import app.clicks.ClickDispatcher;
import constants.AppConstants;
import app.net.PermissionRequester;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class MatchesFragment extends Fragment implements AppConstants {
    /**
     * The list is final and created once, so every adapter built for a later view reads the same
     * list.
     */
    public final ArrayList items;
    public final PermissionRequester permissionRequester = new PermissionRequester(this);
    public ProfileListAdapter adapter;
    public TextView titleText;
    public TextView subtitleText;
    public TextView countText;
    public MaterialButton actionButton;
    public SwipeRefreshLayout refreshLayout;
    public NativeAdAdapter adManager;
    public boolean ready;
    public boolean paused;

    public MatchesFragment() {
        this.items = new ArrayList();
        this.paused = false;
        this.ready = false;
    }

    public static HashMap createParams(MatchesFragment fragment) {
        HashMap hashMap = new HashMap();
        hashMap.put("accountId", Long.toString(App.getInstance().getId()));
        hashMap.put("accessToken", App.getInstance().getAccessToken());
        return hashMap;
    }

    public final void loadFeed() {
        // The spinner is turned on before the request is queued. The two UserListListener
        // instances, with codes 4 and 5, are given to FeedRequest as its callbacks.
        refreshLayout.setRefreshing(true);
        FeedRequest request = new FeedRequest(this, new UserListListener(this, 4), new UserListListener(this, 5));
        App.getInstance().addToRequestQueue(request);
    }

    public final void showConfirmDialog(UserLoadRunnable runnable) {
        // The dialog needs an attached activity, so a detached fragment shows nothing. Cancel just
        // closes the dialog, and confirm passes the runnable to DurationPickerListener with code
        // 4.
        if (!isAdded()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.turn_on_release)
                .setMessage(R.string.turn_on_release_sub)
                .setPositiveButton(R.string.cta_turn_on_release, new DurationPickerListener(4, this, runnable))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public final void showToast(String message) {
        // Nothing is shown for a null or empty message, or when there is no activity to host the
        // toast.
        if (this.isAdded() && this.getActivity() != null && message != null && !message.isEmpty()) {
            Toast.makeText(this.getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    public final void updateLabels() {
        // When ready is true, the turn-off texts are chosen; when it is false, the turn-on texts
        // are.
        if (!this.isAdded()) {
            return;
        }
        this.titleText.setText(this.ready ? R.string.you_came_out : R.string.not_out_today);
        this.subtitleText.setText(this.ready ? R.string.did_you_come_out : R.string.be_opposite);
        this.actionButton.setText(this.ready ? R.string.cta_turn_off_release : R.string.cta_turn_on_release2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_matches, container, false);

        // Customize title bar
        getActivity().setTitle(R.string.matches_title);
        titleText = (TextView) rootView.findViewById(R.id.value_total);
        subtitleText = (TextView) rootView.findViewById(R.id.text_subtitle);
        countText = (TextView) rootView.findViewById(R.id.value_count);
        actionButton = (MaterialButton) rootView.findViewById(R.id.button_action);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        // Set up the list adapter for the RecyclerView
        RecyclerView recipientList = (RecyclerView) rootView.findViewById(R.id.list);
        // The adapter must exist before NativeAdAdapter wraps it, and the ad adapter must exist
        // before the span lookup that takes it.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recipientList.setLayoutManager(layoutManager);
        adapter = new ProfileListAdapter(this);
        recipientList.setAdapter(adapter);
        adManager = new NativeAdAdapter(adapter, 12);
        GridSpanSizeLookup2 lookup = new GridSpanSizeLookup2(adManager, layoutManager, 1);
        layoutManager.setSpanSizeLookup(lookup);
        Object object = adManager;
        ((NativeAdAdapter) object).loadNativeAd();
        refreshLayout.setOnRefreshListener(new UserListListener(this, 0));
        actionButton.setOnClickListener(new ClickDispatcher(this, 19));

        // ready must be read before updateLabels, because every header text is chosen from it.
        ready = App.getInstance().isReadyCall();
        updateLabels();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The feed reloads on every resume, so returning to the screen refreshes the list.
        loadFeed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys any loaded native ad and clears loading and loadRequested, so the ad adapter
        // holds no ad once the view is gone.
        NativeAdAdapter nad = this.adManager;
        if (nad != null) {
            LevelPlayNativeAd nativeAd = nad.nativeAd;
            if (nativeAd != null) {
                nativeAd.destroyAd();
            }
            nad.nativeAd = null;
            nad.loading = false;
            nad.loadRequested = false;
        }
    }

}
