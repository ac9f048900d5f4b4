/*
 * Shows a grid of referred profiles with pull-to-refresh and an empty-state message. loadReferrals
 * queues a ReferralsRequest whose listeners are handed this fragment. onLoadFinished then
 * refreshes the adapter, sets viewMore and shows or hides the message. onCreate restores the list
 * and paging fields from saved state, onCreateView binds the views and starts the first load
 * unless restoring, and the refresh callback a() restarts from itemId 0.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import th.tortanix.beechat.app.App;
import app.chat.ProfileListAdapter;
import constants.AppConstants;
import app.net.AppHelpers;

public class ReferralsFragment extends Fragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener {
    public ProfileListAdapter adapter;
    /**
     * Shared by reference with the ProfileListAdapter created in onCreate.
     */
    public ArrayList items;
    public ImageView icon;
    /**
     * Compared with 20 in onLoadFinished; only a value of exactly 20 turns viewMore on.
     */
    public int itemCount;
    /**
     * Sent with each request, reset to 0 by a refresh and saved across recreation.
     */
    public int itemId;
    public RecyclerView list;
    public Boolean loading;
    public TextView message;
    /**
     * Is true only when onCreate read it back from a bundle written by onSaveInstanceState; it
     * stops onCreateView from loading again.
     */
    public Boolean restore;
    public NestedScrollView scrollView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView title;
    public Boolean viewMore;

    public ReferralsFragment() {
        Boolean bool = Boolean.FALSE;
        this.loading = bool;
        this.viewMore = bool;
        this.restore = bool;
        this.itemId = 0;
        this.itemCount = 0;
    }

    /**
     * Refresh callback, registered in onCreateView through setOnRefreshListener(this). When
     * online, paging restarts at itemId 0 and a load begins; when offline, the spinner is simply
     * stopped.
     */
    @Override
    public final void onRefresh() {
        if (App.getInstance().isConnected()) {
            this.itemId = 0;
            loadReferrals();
            return;
        }
        this.swipeRefreshLayout.setRefreshing(false);
    }

    public final void loadReferrals() {
        // The spinner is turned on before queueing, and onLoadFinished is where it is turned off.
        this.swipeRefreshLayout.setRefreshing(true);
        App.getInstance().addToRequestQueue(new ReferralsRequest(this, new ReferralsResponseListener(this), new ReferralsErrorListener(this)));
    }

    public final void onLoadFinished() {
        // For example, an itemCount of 20 sets viewMore to true, while 13 or 0 sets it to false.
        if (this.itemCount == 20) {
            this.viewMore = Boolean.TRUE;
        } else {
            this.viewMore = Boolean.FALSE;
        }
        this.adapter.notifyDataSetChanged();
        // The message and icon are shown together for an empty adapter and hidden together
        // otherwise; 8 is GONE and 0 is VISIBLE.
        if (this.adapter.getItemCount() == 0) {
            showMessage(getText(2131952127).toString());
        } else {
            this.message.setVisibility(8);
            this.icon.setVisibility(8);
        }
        this.loading = Boolean.FALSE;
        this.swipeRefreshLayout.setRefreshing(false);
    }

    public final void showMessage(String str) {
        this.message.setText(str);
        this.message.setVisibility(0);
        this.icon.setVisibility(0);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(false);
        // A bundle means recreation. The parcelable list under "State Adapter Data" is restored,
        // or an empty list if it is absent, together with viewMore, restore and itemId.
        if (bundle != null) {
            ArrayList parcelableArrayList = bundle.getParcelableArrayList("State Adapter Data");
            this.items = parcelableArrayList;
            if (parcelableArrayList == null) {
                this.items = new ArrayList();
            }
            this.adapter = new ProfileListAdapter(getActivity(), this.items);
            this.viewMore = Boolean.valueOf(bundle.getBoolean("viewMore"));
            this.restore = Boolean.valueOf(bundle.getBoolean("restore"));
            this.itemId = bundle.getInt("itemId");
        } else {
            this.items = new ArrayList();
            this.adapter = new ProfileListAdapter(getActivity(), this.items);
            this.restore = Boolean.FALSE;
            this.itemId = 0;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131558573, viewGroup, false);
        this.scrollView = (NestedScrollView) inflate.findViewById(2131362708);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) inflate.findViewById(2131362115);
        this.swipeRefreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(this);
        this.title = (TextView) inflate.findViewById(2131362935);
        this.message = (TextView) inflate.findViewById(2131362570);
        this.icon = (ImageView) inflate.findViewById(2131363051);
        this.list = (RecyclerView) inflate.findViewById(2131362932);
        getActivity();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), AppHelpers.getGridColumns(getActivity()));
        this.list.setLayoutManager(layoutManager);
        this.list.setHasFixedSize(true);
        this.list.setItemAnimator(new DefaultItemAnimator());
        this.list.setAdapter(this.adapter);
        // Nested scrolling is off so the list moves with the outer NestedScrollView, whose scroll
        // listener is set next.
        this.list.setNestedScrollingEnabled(false);
        this.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // At the bottom of the content the next page is asked for, while a full page came
            // last and no load is running.
            if (scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && this.viewMore && !this.loading) {
                this.loading = Boolean.TRUE;
                loadReferrals();
            }
        });
        this.adapter.adCallback = new ConnectHandler(this, 9);
        TextView textView = this.title;
        // The title is a localized label, a space and the current user's numeric id; for id 1024
        // it ends in " 1024".
        StringBuilder sb = new StringBuilder();
        sb.append(getString(2131952216));
        sb.append(" ");
        sb.append(Long.toString(App.getInstance().getId()));
        textView.setText(sb.toString());
        // An adapter that already holds restored items hides the message here.
        if (this.adapter.getItemCount() == 0) {
            showMessage(getText(2131952127).toString());
        } else {
            this.message.setVisibility(8);
            this.icon.setVisibility(8);
        }
        // On a fresh start another message replaces the empty one and the first load begins; a
        // restored fragment keeps its items and sends no request.
        if (!this.restore.booleanValue()) {
            showMessage(getText(2131952491).toString());
            loadReferrals();
        }
        return inflate;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("viewMore", this.viewMore.booleanValue());
        bundle.putParcelableArrayList("State Adapter Data", this.items);
        // restore is always written as true, so the next onCreate treats the fragment as restored
        // and onCreateView skips the load.
        bundle.putBoolean("restore", true);
        bundle.putInt("itemId", this.itemId);
    }
}
