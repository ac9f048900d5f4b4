/*
 * Search page of the people tabs: a query field, a filter button and a three-column grid of the
 * profiles that match, loaded through SearchRequest, or SearchPreloadRequest while the query is
 * empty. SearchResponseListener2 (SearchResponseListener for the preload) fills results (with null
 * slots for ads, which take a whole row) and calls finishLoading; the error listeners call it on
 * failure. Scrolling to the end after a full page asks for the next one from itemId.
 * query and the filter fields (gender, online, photo, pro, ageFrom, ageTo, sexOrientation,
 * moderation, where 0 means any) are what SearchRequest sends; the reply sets query, itemId and
 * the counts.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.chat.ProfileListAdapter;
import app.ui.click.ActionClickListener;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class SearchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public final ArrayList results = new ArrayList();
    public ProfileListAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyView;
    public EditText queryInput;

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

    /** Profiles a full page holds; a shorter one is the last. */
    public static final int PAGE_SIZE = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ProfileListAdapter(getActivity(), results);
        // A tapped profile opens the profile screen (ConnectHandler's SearchFragment branch).
        adapter.adCallback = new ConnectHandler(this, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        queryInput = rootView.findViewById(R.id.search_query);
        queryInput.setText(query);
        queryInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search();
            return true;
        });
        rootView.findViewById(R.id.search_filters_button).setOnClickListener(new ActionClickListener(this, 18));
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView = rootView.findViewById(R.id.emailList);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup2(this, layoutManager, 0));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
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
     * Runs the search again with the typed query and the current fields, replacing the shown
     * results.
     */
    public void search() {
        if (queryInput != null) query = queryInput.getText().toString().trim();
        itemId = 0;
        loadingMore = false;
        send();
    }

    /**
     * Asks for the page after the shown results, when the last reply was a full page.
     */
    public void loadMore() {
        if (loadingMore || swipeRefresh.isRefreshing() || resultCount < PAGE_SIZE) return;
        loadingMore = true;
        send();
    }

    public void send() {
        ageFrom = minAge;
        ageTo = maxAge;
        photo = photoFilter;
        online = onlineFilter;
        swipeRefresh.setRefreshing(true);
        if (query.isEmpty()) {
            App.getInstance().addToRequestQueue(new SearchPreloadRequest(this, new SearchResponseListener(this), new SearchErrorListener(this)));
        } else {
            App.getInstance().addToRequestQueue(new SearchRequest(this, new SearchResponseListener2(this), new SearchErrorListener2(this)));
        }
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
