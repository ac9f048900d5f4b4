/*
 * Lists people near the user in a grid, with a native ad slot after every 22 profiles. The
 * location comes from the fused location provider (DispatchAdapter kind 7 receives it) or from
 * LocationActivity; without one, a message and a button ask for the permission, the app settings
 * or a picked place. Pages come from PeopleNearbyRequest: PeopleResponseListener fills items and
 * calls finishLoading, PeopleNearbyErrorHandler calls showError. The filter dialog sets distance,
 * genderFilter and statusFilter through RadioSettingsClickListener, which saves them to the shared
 * preferences that onCreate reads back.
 */
package app.ui2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;

import java.util.ArrayList;

import ads.NativeAdAdapter;
import app.chat.ProfileListAdapter;
import app.net.AppHelpers;
import app.util2.DispatchAdapter;
import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Profile;

public class NearbyFragment extends Fragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Profiles in server order; PeopleResponseListener adds a null after every 23rd entry, which
     * the adapter shows as the native ad slot.
     */
    public ArrayList<Profile> items = new ArrayList<>();
    public ProfileListAdapter adapter;
    /**
     * Loads the one native ad that every ad slot shows; its interval of 22 matches the null entry
     * after every 22 profiles and one ad.
     */
    public NativeAdAdapter adManager;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public TextView messageText;
    public Button locationButton;

    public FusedLocationProviderClient locationClient;
    /**
     * Set by DispatchAdapter kind 7 when the provider returns a location; stays null otherwise.
     */
    public Location lastLocation = null;

    /**
     * Paging cursor from the last reply, sent back as itemId; 0 asks for the first page.
     */
    public long itemId = 0;
    /**
     * Index of the page being requested; 0 means the reply replaces the list.
     */
    public int pageIndex = 0;
    /**
     * Profiles in the last reply; a full page of 20 means more may follow.
     */
    public int lastBatchSize = 0;
    /**
     * True while a further page is loading, so PeopleResponseListener appends instead of
     * replacing.
     */
    public boolean loading = false;

    /**
     * Filter values as RadioSettingsClickListener sets them: distance is the seek bar progress,
     * genderFilter 0 male, 1 female, 2 other, 3 any, and statusFilter the orientation, 0 for any.
     */
    public int distance = 20;
    public int genderFilter = 3;
    public int statusFilter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setHasOptionsMenu(true);

        distance = App.getInstance().getSharedPref().getInt(getString(R.string.pref_distance_filter), distance);
        genderFilter = App.getInstance().getSharedPref().getInt(getString(R.string.pref_gender_filter), genderFilter);
        statusFilter = App.getInstance().getSharedPref().getInt(getString(R.string.pref_status_filter), statusFilter);

        adapter = new ProfileListAdapter(getActivity(), items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nearby, container, false);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        messageText = rootView.findViewById(R.id.message_text);
        locationButton = rootView.findViewById(R.id.location_button);

        // Ad rows take a whole line, and GridSpanSizeLookup gives them at least 3 columns, so the
        // grid never has fewer than 3.
        int columns = Math.max(3, AppHelpers.getGridColumns(getActivity()));
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, 0));

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProfileListAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        adapter.adCallback = new ConnectHandler(this, 7);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The next page is asked for once the last row shows, and only after a full page.
                if (dy > 0 && !loading && !refreshLayout.isRefreshing() && lastBatchSize == 20
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    pageIndex++;
                    reloadResults();
                }
            }
        });

        adManager = new NativeAdAdapter(adapter, 22);
        adManager.loadNativeAd();

        // A retained instance that already has people keeps them; otherwise the location decides
        // what comes first.
        if (items.isEmpty()) {
            requestLocation();
        } else {
            messageText.setVisibility(View.GONE);
            locationButton.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_nearby, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_nearby_filters) {
            showFilters();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the filter dialog with the current values; only its apply button commits them.
     */
    public final void showFilters() {
        LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_nearby_filters, null);

        AppCompatSeekBar seekBar = layout.findViewById(R.id.distance_seek);
        TextView distanceLabel = layout.findViewById(R.id.distance_label);
        RadioButton[] genders = {
                layout.findViewById(R.id.gender_male),
                layout.findViewById(R.id.gender_female),
                layout.findViewById(R.id.gender_other),
                layout.findViewById(R.id.gender_any)};
        RadioButton[] statuses = {
                layout.findViewById(R.id.orientation_any),
                layout.findViewById(R.id.orientation_1),
                layout.findViewById(R.id.orientation_2),
                layout.findViewById(R.id.orientation_3),
                layout.findViewById(R.id.orientation_4)};

        DistanceSeekListener seekListener = new DistanceSeekListener(this, distanceLabel);
        seekBar.setProgress(distance);
        seekBar.setOnSeekBarChangeListener(seekListener);
        seekListener.onProgressChanged(seekBar, distance, false);
        genders[Math.min(Math.max(genderFilter, 0), 3)].setChecked(true);
        statuses[Math.min(Math.max(statusFilter, 0), 4)].setChecked(true);

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.nearby_filters)
                .setView(layout)
                .setPositiveButton(R.string.apply_btn, new RadioSettingsClickListener(this, seekBar,
                        genders[3], genders[0], genders[1], genders[2],
                        statuses[0], statuses[1], statuses[2], statuses[3], statuses[4]))
                .setNegativeButton(R.string.cancel_btn, null)
                .show();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        reloadResults();
    }

    /**
     * Asks for the page pageIndex under the current filters; page 0 starts again from the first
     * result and replaces the list when it arrives.
     */
    public final void reloadResults() {
        if (!App.getInstance().isConnected()) {
            refreshLayout.setRefreshing(false);
            showMessage(getString(R.string.msg_no_connection));
            return;
        }
        if (pageIndex == 0) {
            itemId = 0;
        }
        loading = pageIndex > 0;
        refreshLayout.setRefreshing(true);
        App.getInstance().addToRequestQueue(new PeopleNearbyRequest(this, new PeopleResponseListener(this), new PeopleNearbyErrorHandler(this)));
    }

    /**
     * Called by PeopleResponseListener after every reply, whether it could be read or not.
     */
    public final void finishLoading() {
        // The ad is put into the slots once it has loaded; until then they stay collapsed.
        LevelPlayNativeAd ad = adManager != null && adManager.isNativeAdEnabled() ? adManager.nativeAd : null;
        adapter.nativeAd = ad;
        adapter.notifyDataSetChanged();

        loading = false;
        refreshLayout.setRefreshing(false);
        locationButton.setVisibility(View.GONE);
        if (items.isEmpty()) {
            showMessage(getString(R.string.nearby_empty));
        } else {
            messageText.setVisibility(View.GONE);
        }
    }

    /**
     * Called by PeopleNearbyErrorHandler; the list keeps what it had and the page counter steps
     * back, so scrolling asks for the failed page again.
     */
    public final void showError() {
        if (loading && pageIndex > 0) {
            pageIndex--;
        }
        loading = false;
        refreshLayout.setRefreshing(false);
        if (items.isEmpty()) {
            showMessage(getString(R.string.msg_network_error));
        }
    }

    public final void showMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the fused provider for the last known location when a location permission is held;
     * DispatchAdapter kind 7 receives the answer. Without a permission, a place App already has
     * is used, or else the request button is shown.
     */
    public final void requestLocation() {
        Activity activity = getActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // A place picked earlier still serves without the permission.
            if (hasLocation()) {
                continueAfterLocation();
            } else {
                showLocationPrompt(getString(R.string.nearby_location_needed), R.string.nearby_allow_location, 1);
            }
            return;
        }
        refreshLayout.setRefreshing(true);
        try {
            locationClient = LocationServices.getFusedLocationProviderClient(activity);
            locationClient.getLastLocation().addOnCompleteListener(activity, new DispatchAdapter(this, 7));
        } catch (SecurityException e) {
            Log.e("GPS", "PeopleNearbyFragment getLastLocation SecurityException", e);
            continueAfterLocation();
        }
    }

    /**
     * Runs once the provider has answered: a found location hides the prompt, while no location
     * offers the place picker.
     */
    public final void handleLocationResult() {
        if (!isAdded()) {
            return;
        }
        if (lastLocation != null) {
            locationButton.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
        } else if (!hasLocation()) {
            showLocationPrompt(getString(R.string.nearby_location_unknown), R.string.nearby_choose_location, 0);
        }
    }

    /**
     * Loads the first page when App has coordinates, from the provider or from an earlier pick.
     */
    public final void continueAfterLocation() {
        if (!isAdded()) {
            return;
        }
        if (hasLocation()) {
            pageIndex = 0;
            reloadResults();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public final boolean hasLocation() {
        return App.getInstance().getLat() != 0.0d || App.getInstance().getLng() != 0.0d;
    }

    /**
     * mode is LocationClickListener's: 0 picks a place, 1 asks for the permission and 2 opens the
     * app's settings page.
     */
    public final void showLocationPrompt(String message, int buttonText, int mode) {
        refreshLayout.setRefreshing(false);
        showMessage(message);
        locationButton.setText(buttonText);
        locationButton.setOnClickListener(new LocationClickListener(this, mode));
        locationButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is LocationClickListener's request; a refusal leaves only the settings page.
        if (requestCode == 3 && isAdded()) {
            boolean granted = false;
            for (int result : grantResults) {
                granted |= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                requestLocation();
            } else {
                showLocationPrompt(getString(R.string.nearby_location_needed), R.string.nearby_open_settings, 2);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 returns from LocationActivity, which stores the picked place in App; 10001 returns
        // from the app settings page, where the permission may have been granted.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            continueAfterLocation();
        } else if (requestCode == 10001) {
            requestLocation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adManager != null) {
            if (adManager.nativeAd != null) {
                adManager.nativeAd.destroyAd();
            }
            adManager.nativeAd = null;
            adManager.loading = false;
            adManager.loadRequested = false;
        }
        adapter.nativeAd = null;
    }
}
