/*
 * Shows the account's refill history as a paged list with pull-to-refresh. loadRefillItems posts
 * the account id, access token and an itemId cursor. Its response callback either replaces the
 * items (first load or refresh) or appends to them (while loading is true, set by the scroll
 * listener), keeps the returned itemId for the next request, and hands off to updateList.
 * updateList redraws the adapter, allows further paging only after a full page of 20, shows or
 * hides the empty message and stops the spinner. The items, the cursor and a restore flag are
 * saved so a recreated view is redrawn from them without a new request.
 */
package app.account.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.RefillListAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import constants.AppConstants;

import model.RefillItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ApiRequest;

import th.tortanix.beechat.app.App;

public class RefillListFragment extends StoreFragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener{

    ListView listView;
    TextView emptyText;
    SwipeRefreshLayout swipeRefresh;

    /**
     * Passed to the adapter's constructor in onCreate; the response callback clears or appends to
     * it, and updateList then notifies the adapter.
     */
    private ArrayList items;
    /**
     * Sent as the itemId parameter. It is 0 for the first load and after a refresh, and each
     * successful response replaces it with the server's value.
     */
    private int itemId = 0;//refill item id for paging
    /**
     * Size of the most recent successful page. It is reset to 0 at the start of each response and
     * stays 0 on an error node or a JSON failure, which turns paging off in updateList.
     */
    private int lastPageSize = 0;
    /**
     * True while a scroll-triggered request is pending. It blocks a second such request and tells
     * the response callback to append instead of clearing; updateList sets it back to false.
     */
    private Boolean loading = false;
    /**
     * Set only after a full page; the scroll listener requests more only while it is true.
     */
    private Boolean viewMore = false;
    /**
     * Read from saved state; when true, onCreateView redraws the saved items instead of sending a
     * request.
     */
    private Boolean restore = false;

    private RefillListAdapter adapter;
    private ProgressDialog progressDialog;
    private Boolean showDialog = false;

    public RefillListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState!= null){
            // These keys must match the ones written in onSaveInstanceState.
            items = savedInstanceState.getParcelableArrayList ("State Adapter Data");
            adapter = new RefillListAdapter(m(), items);
            restore = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
        }else{
            items = new ArrayList();
            adapter = new RefillListAdapter(m(), items);
            restore = false;
            itemId = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutResources.fragment_refill_list, container, false);
        // The dialog has to exist before showProgress here and dismissProgress in onDestroyView
        // can use it.
        createProgressDialog();
        if (showDialog){
            showProgress();
        }
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(IdResources.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        emptyText = (TextView) rootView.findViewById(IdResources.message);
        listView = (ListView) rootView.findViewById(IdResources.list_view);
        listView.setAdapter(adapter);
        // This covers items already present, such as after a restore, before any request is made.
        if (adapter.getCount() == 0){
            showEmptyText(U(StringResources.empty_list_message).toString());
        }else{
            hideEmptyText();
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires when the last row is on screen. For example, first visible row 40
                // plus 10 visible rows equals 50 total rows. The other checks stop a second
                // request while one is pending, after a short page, during a pull refresh, or when
                // offline.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !loading && viewMore && !swipeRefresh.isRefreshing()&& App.getInstance().isConnected()) {
                    // Set before the request so that the response appends to the list instead of
                    // clearing it.
                    loading = true;
                    loadRefillItems();
                }
            }
        });

        if (!restore)
        {
            // The loading message stays until updateList either swaps it for the empty message or
            // hides it.
            showEmptyText(U(StringResources.loading_message).toString());
            loadRefillItems();
        }else{
            updateList();
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog so it does not stay on screen after the view is torn down.
        dismissProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only restore, itemId and the items are kept; lastPageSize, viewMore and loading are not.
        super.onSaveInstanceState(outState);
        //Save this value to check if we need to restore a previous state
        outState.putBoolean("restore", true);
        //Save the last list id
        outState.putInt("itemId", itemId);
        //Save the state array list
        outState.putParcelableArrayList("State Adapter Data", items);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts one page request with the current itemId. The spinner turned on here is turned off by
     * updateList, which is reached from both the response and the error callback.
     */
    public void loadRefillItems() {

        // In case of pull down refresh
        swipeRefresh.setRefreshing(true);

        // Create Request
        ApiRequest strReq = new ApiRequest(1, "https://app.example/api/v2/method/refillHistory.get.inc.php", null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((JSONObject) response);
            }
            public void handleResponse(JSONObject response) {
                // A callback can arrive after the fragment has left its activity. When b0() is
                // false or m() returns null, it logs and returns before touching items or views,
                // so updateList is not reached.
                if (!b0() || m() == null) {
                    Log.e("ERROR", "RefillListFragment Not Added to Activity");
                    return;
                }
                try {
                    lastPageSize = 0;
                    // A refresh or first load replaces the list, while a scroll-triggered load
                    // keeps it and appends.
                    if (!loading){
                        items.clear();
                    }
                    // Check for error node in json
                    if (!response.getBoolean("error")) {
                        // The returned itemId becomes the cursor that getParams sends with the
                        // next request.
                        itemId = response.getInt("itemId");

                        //Parse json array object
                        JSONArray itemsArray = response.getJSONArray("items");
                        lastPageSize = itemsArray.length();
                        if (lastPageSize > 0){
                            for (int i = 0; i < itemsArray.length(); i++) {
                                JSONObject item = (JSONObject)itemsArray.get(i);
                                RefillItem refillItem = new RefillItem(item);
                                items.add(refillItem);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }finally {
                    // Runs after success, an error node or a JSON failure alike, so the spinner,
                    // empty text and paging flag are updated in every one of these cases.
                    updateList();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!b0() || m() == null) {
                    Log.e("ERROR", "RefillListFragment Not Added to Activity");
                    return;
                }
                // A network failure leaves the items as they were and only redraws, resets loading
                // and stops the spinner.
                updateList();
            }
        }) {

            @Override
            public Map getParams() {
                // Posting parameters to url
                Map<String, String> params = new HashMap<String, String>();
                params.put("accountId", Long.toString(App.getInstance().getId()));
                params.put("accessToken", App.getInstance().getAccessToken());
                params.put("itemId", Integer.toString(itemId));
                return params;
            }

        };
        // Adding request to request queue
        App.getInstance().addToRequestQueue(strReq);
    }

    public void hideEmptyText(){
        emptyText.setVisibility(View.GONE);
    }

    protected void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void createProgressDialog() {
        progressDialog = new ProgressDialog(m());
        progressDialog.setMessage(S(StringResources.progress_message));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onRefresh() {
        // Offline, nothing is requested and the spinner started by the gesture is stopped at once.
        // Online, resetting itemId to 0 with loading false makes the response replace the whole
        // list.
        if (App.getInstance().isConnected()) {
            //Reset the last Id
            itemId = 0;
            //Now load de history list
            loadRefillItems();
        }else{
            //hide the refresh
            swipeRefresh.setRefreshing(false);
        }
    }

    public void updateList() {

        adapter.notifyDataSetChanged();

        // Exactly 20 counts as a full page. A page of 20 enables loading more, while 19 or 0 ends
        // paging until the next refresh.
        if (lastPageSize == 20) {
            viewMore = true;
        } else {
            viewMore = false;
        }
        if (adapter.getCount() == 0) {
            showEmptyText(U(StringResources.empty_list_message).toString());
        } else {
            hideEmptyText();
        }
        // Cleared on every outcome, so scrolling to the end again can retry a failed append.
        loading = false;
        //Stop the refresh animation
        swipeRefresh.setRefreshing(false);
    }

    public void showEmptyText(String msg){
        emptyText.setText(msg);
        emptyText.setVisibility(View.VISIBLE);
    }

    protected void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

}
