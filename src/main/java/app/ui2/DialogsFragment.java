/*
 * The conversations list (the messages tab): loads chats through DialogsGetRequest into a
 * MultiTypeAdapter2 (type 0) whose rows open the chat, and shows an empty-state text.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.chat.MultiTypeAdapter2;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Chat;

public class DialogsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public final ArrayList<Chat> chatsList = new ArrayList<>();
    public MultiTypeAdapter2 adapter;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyText;
    /** The paging cursor DialogsGetRequest sends; 0 asks for the newest chats. */
    public int messageCreateAt = 0;
    /** How many chats the last reply held. */
    public int itemCount = 0;
    /** Set while a further page is loaded, so the reply is appended. */
    public boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialogs, container, false);
        swipeRefresh = view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        emptyText = view.findViewById(R.id.empty_text);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter2(getActivity(), chatsList, 0);
        adapter.host = this;
        recyclerView.setAdapter(adapter);
        onRefresh();
        return view;
    }

    @Override
    public void onRefresh() {
        messageCreateAt = 0;
        loadingMore = false;
        swipeRefresh.setRefreshing(true);
        App.getInstance().addToRequestQueue(new DialogsGetRequest(this,
                new DialogsResponseListener(this), new DialogsErrorListener(this)));
    }

    /** A chat that ChatActivity removed (request 4, action "Delete") leaves the list. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null && "Delete".equals(data.getStringExtra("action"))) {
            int chatId = data.getIntExtra("chatId", 0);
            chatsList.removeIf(chat -> chat.getId() == chatId);
            loadingComplete();
        }
    }

    public void loadingComplete() {
        loadingMore = false;
        swipeRefresh.setRefreshing(false);
        adapter.notifyDataSetChanged();
        emptyText.setText(R.string.label_empty_list);
        emptyText.setVisibility(chatsList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
