/*
 * Shows ready-chat users in a three-column grid backed by a MultiTypeAdapter, with a
 * NativeAdAdapter built over it. onCreateView builds the views, the adapter and the ad helper,
 * then issues a GET for the user list, and ReadyUsersListener fills the shared users list from the
 * reply. onActivityResult repeats that fetch. Requests are tagged with the fragment so that
 * onDestroyView can cancel them, and it also destroys the ad.
 */
package app.chat2;

import app.clicks.ClickDispatcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;

import app.ui2.GridSpanSizeLookup2;
import app.ui2.CallbackDispatcher2;

import java.util.ArrayList;

import app.chat.MultiTypeAdapter;

import ads.NativeAdAdapter;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class ReadyChatFragment extends Fragment {
    public RecyclerView recyclerView;
    public FloatingActionButton addButton;
    public MultiTypeAdapter adapter;
    /**
     * Owned here but cleared and refilled by ReadyUsersListener; the adapter reads this same
     * instance, so it must not be replaced.
     */
    public final ArrayList users = new ArrayList();
    public RequestQueue requestQueue;
    public NativeAdAdapter nativeAdHelper;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Reload the user list after a successful result for request code 1001.
        if (i == 1001 && i2 == -1) {
            String str = "https://service.example/api/get_ready_chat_users.php";
            ReadyUsersListener readyUsersListener = new ReadyUsersListener(this, 0);
            CallbackDispatcher2 callbackDispatcher2 = new CallbackDispatcher2(20);
            // Method 0 is GET in Volley; this relies on requestQueue, which is assigned only in
            // onCreateView.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0, str, null, readyUsersListener, callbackDispatcher2);
            // The tag lets onDestroyView cancel this request with cancelAll(this).
            jsonObjectRequest.setTag(this);
            this.requestQueue.add(jsonObjectRequest);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_ready_chat, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        this.addButton = (FloatingActionButton) inflate.findViewById(R.id.addButton);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(this, this.users);
        this.adapter = multiTypeAdapter;
        this.recyclerView.setAdapter(multiTypeAdapter);
        NativeAdAdapter nativeAdAdapter = new NativeAdAdapter(this.adapter, 12);
        this.nativeAdHelper = nativeAdAdapter;
        gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup2(nativeAdAdapter, gridLayoutManager, 1));
        nativeAdAdapter.loadNativeAd();
        // The queue has to be assigned before the request below is added to it.
        this.requestQueue = App.getInstance().getRequestQueue();
        this.addButton.setOnClickListener(new ClickDispatcher(this, 23));
        String str = "https://service.example/api/get_ready_chat_users.php";
        ReadyUsersListener readyUsersListener = new ReadyUsersListener(this, 0);
        CallbackDispatcher2 callbackDispatcher2 = new CallbackDispatcher2(20);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0, str, null, readyUsersListener, callbackDispatcher2);
        jsonObjectRequest.setTag(this);
        this.requestQueue.add(jsonObjectRequest);
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        NativeAdAdapter nativeAdAdapter = this.nativeAdHelper;
        if (nativeAdAdapter != null) {
            LevelPlayNativeAd levelPlayNativeAd = nativeAdAdapter.nativeAd;
            if (levelPlayNativeAd != null) {
                levelPlayNativeAd.destroyAd();
            }
            // The ad reference and both flags are cleared, which leaves the helper reset. Pending
            // requests are then cancelled by tag, and ReadyUsersListener also ignores replies once
            // the fragment is no longer added.
            nativeAdAdapter.nativeAd = null;
            nativeAdAdapter.loading = false;
            nativeAdAdapter.loadRequested = false;
        }
        RequestQueue requestQueue = this.requestQueue;
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }
}
