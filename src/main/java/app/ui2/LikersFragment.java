/*
 * Lists the people who liked one image, whose id arrives in the host's "itemId" extra. Pages come
 * from ImageLikeRequest: LikersResponseListener fills likers and calls finishLoading, and
 * LikersErrorListener calls onLoadError. likeId is the paging cursor the server returns, and a
 * full page of 20 lets scrolling to the end ask for the next one. A tap on a person opens their
 * profile through ConnectHandler kind 4.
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
import app.net.AppHelpers;
import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Profile;

public class LikersFragment extends Fragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener {

    public ArrayList<Profile> likers = new ArrayList<>();
    public ProfileListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView messageText;

    /**
     * The image whose likers are listed.
     */
    public long itemId = 0;
    /**
     * Paging cursor from the last reply; 0 asks for the first page.
     */
    public long likeId = 0;
    /**
     * Likers in the last reply.
     */
    public int likersCount = 0;
    /**
     * True while a further page loads, so the reply is appended instead of replacing the list.
     */
    public boolean appending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        itemId = getActivity().getIntent().getLongExtra("itemId", 0);
        adapter = new ProfileListAdapter(getActivity(), likers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_likers, container, false);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        messageText = rootView.findViewById(R.id.message_text);

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), AppHelpers.getGridColumns(getActivity()));
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.adCallback = new ConnectHandler(this, 4);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The next page is asked for once the last row shows, and only after a full page.
                if (dy > 0 && !appending && !refreshLayout.isRefreshing() && likersCount == 20
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    appending = true;
                    loadLikers();
                }
            }
        });

        // A retained instance that already has likers shows them without asking again.
        if (likers.isEmpty()) {
            showMessage(getString(R.string.loading));
            onRefresh();
        } else {
            messageText.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
        if (!App.getInstance().isConnected()) {
            refreshLayout.setRefreshing(false);
            showMessage(getString(R.string.msg_no_connection));
            return;
        }
        likeId = 0;
        appending = false;
        loadLikers();
    }

    public final void loadLikers() {
        refreshLayout.setRefreshing(true);
        App.getInstance().addToRequestQueue(new ImageLikeRequest(this, new LikersResponseListener(this), new LikersErrorListener(this)));
    }

    /**
     * Called by LikersResponseListener after every reply.
     */
    public final void finishLoading() {
        adapter.notifyDataSetChanged();
        appending = false;
        refreshLayout.setRefreshing(false);
        if (likers.isEmpty()) {
            showMessage(getString(R.string.msg_empty_list));
        } else {
            messageText.setVisibility(View.GONE);
        }
    }

    /**
     * Called by LikersErrorListener; the list keeps what it had.
     */
    public final void onLoadError() {
        appending = false;
        refreshLayout.setRefreshing(false);
        if (likers.isEmpty()) {
            showMessage(getString(R.string.msg_network_error));
        }
    }

    public final void showMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }
}
