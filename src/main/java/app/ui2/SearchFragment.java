/*
 * Search page of the people tabs: a three-column grid of the profiles that match the search
 * fields, loaded through SearchRequest. SearchResponseListener2 fills results (with null slots for
 * ads, which take a whole row) and calls finishLoading; SearchErrorListener2 calls it on failure.
 * query and the filter fields (gender, online, photo, pro, ageFrom, ageTo, sexOrientation,
 * moderation, where 0 means any) are what SearchRequest sends; the reply sets query, itemId and
 * the counts.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.chat.ProfileListAdapter;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class SearchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public final ArrayList results = new ArrayList();
    public ProfileListAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyView;

    public String query = "";
    public int userId = 0;
    public int gender = 0;
    public int online = 0;
    public int photo = 0;
    public int pro = 0;
    public int ageFrom = 18;
    public int ageTo = 99;
    public int sexOrientation = 0;
    public int moderation = 0;

    /**
     * The filter dialog's choices (ActionClickListener kind 18 shows them). search() sends the age
     * range and the photo and online boxes through the fields above; the sort order, period, video
     * and verified choices are kept for the dialog only, as SearchRequest has no field for them.
     */
    public int sortMode = 0;
    public int periodIndex = 0;
    public int photoFilter = 0;
    public int videoFilter = 0;
    public int onlineFilter = 0;
    public int verifiedFilter = 0;
    public int minAge = 18;
    public int maxAge = 99;

    public int itemId = 0;
    public int resultCount = 0;
    public int totalCount = 0;
    /**
     * True while a reply should be added to the earlier results instead of replacing them.
     */
    public boolean loadingMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ProfileListAdapter(getActivity(), results);
        // A tapped profile opens the profile screen (ConnectHandler's SearchFragment branch).
        adapter.adCallback = new ConnectHandler(this, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gridview, container, false);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView = rootView.findViewById(R.id.emailList);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup2(this, layoutManager, 0));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (results.isEmpty()) {
            emptyView.setText(R.string.loading);
            emptyView.setVisibility(View.VISIBLE);
            search();
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
        search();
    }

    /**
     * Runs the search again with the current fields, replacing the shown results.
     */
    public void search() {
        ageFrom = minAge;
        ageTo = maxAge;
        photo = photoFilter;
        online = onlineFilter;
        loadingMore = false;
        swipeRefresh.setRefreshing(true);
        App.getInstance().addToRequestQueue(new SearchRequest(this, new SearchResponseListener2(this), new SearchErrorListener2(this)));
    }

    public void finishLoading() {
        loadingMore = false;
        if (!isAdded()) return;
        swipeRefresh.setRefreshing(false);
        adapter.notifyDataSetChanged();
        if (results.isEmpty()) {
            emptyView.setText(R.string.search_empty);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
