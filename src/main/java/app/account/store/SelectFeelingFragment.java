/*
 * Shows a grid of feelings to pick from and sends the pick to the server. loadFeelings fetches
 * pages with an itemId cursor: a scroll near the end sets loadingMore so the response appends, and
 * otherwise the response replaces the list. updateList then allows more paging only after a full
 * page of 20. Tapping a tile stores its position plus one as selectedFeeling and calls
 * saveFeeling. saveFeeling shows a non-cancelable progress dialog, posts the value and, on
 * success, calls setResult with a "feeling" extra and finish on m(). The list, cursor, paging
 * flag, selection and an in-flight save flag are saved with the instance state.
 */
package app.account.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.FeelingListAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import constants.AppConstants;

import th.tortanix.beechat.model.Feeling;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ApiRequest;
import util.LayoutUtils;

import th.tortanix.beechat.app.App;

public class SelectFeelingFragment extends StoreFragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    TextView emptyText;
    SwipeRefreshLayout swipeRefresh;

    //Data set inititalizing
    private ArrayList items;
    /**
     * Sent as the feeling parameter and returned under the "feeling" extra. It stays 0 until a
     * tile is tapped.
     */
    private int selectedFeeling = 0;
    private int itemId = 0; //Last item Id for paging
    private int pageSize = 0;//to check if there more items to load
    /**
     * Apart from blocking a second scroll request, a true value makes the response keep the
     * current items instead of clearing them.
     */
    private Boolean loadingMore = false;//to check if we are loading items
    private Boolean viewMore = false;//to check if there is more items to load
    private Boolean restored = false;
    /**
     * True from the start of saveFeeling until the end of either of its callbacks.
     */
    private Boolean loading = false;
    private FeelingListAdapter adapter;
    private ProgressDialog progressDialog;

    public SelectFeelingFragment() {
    }

    /**
     * Values for the scroll check: firstVisible receives the number of attached child views, and
     * lastVisible the first visible adapter position.
     */
    int lastVisible = 0, firstVisible = 0;
    int totalItemCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, ahead of onCreateView, because a restored in-flight save calls
        // saveFeeling there and saveFeeling shows this dialog.
        createProgressDialog();
        if (savedInstanceState!= null){
            items = savedInstanceState.getParcelableArrayList ("State Adapter Data");
            adapter = new FeelingListAdapter(m(), items);
            viewMore = savedInstanceState.getBoolean("viewMore");
            restored = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
            // A save that was in flight when state was saved is sent again with its progress dialog.
            loading = savedInstanceState.getBoolean("loading");
            selectedFeeling = savedInstanceState.getInt("selectedFeeling");
        }else{
            items = new ArrayList();
            adapter = new FeelingListAdapter(m(), items);
            loading = restored = false;
            itemId = 0;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutResources.fragment_select_feeling, container, false);
        if (loading){
            saveFeeling();
        }
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(IdResources.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        emptyText = (TextView) rootView.findViewById(IdResources.message);
        recyclerView = (RecyclerView) rootView.findViewById(IdResources.recycler_view);
        // GridLayoutManager extends LinearLayoutManager, which gives the scroll listener
        // findFirstVisibleItemPosition. The span count comes from LayoutUtils.
        final LinearLayoutManager layoutManager = new GridLayoutManager(m(), LayoutUtils.getGridSpanCount(m()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so scrolling up never starts a page load.
                if (dy > 0) //check for scroll down
                {

                    firstVisible = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    lastVisible = layoutManager.findFirstVisibleItemPosition();

                    if (!loadingMore) {
                        // With 8 attached views, first visible position 32 and 40 items, 8 + 32 =
                        // 40 reaches the total. A next page is then requested if viewMore is set
                        // and no pull refresh is running.
                        if ((firstVisible + lastVisible) >= totalItemCount) {
                            if (viewMore && !swipeRefresh.isRefreshing()) {
                                // Set before the request so the response appends to the grid
                                // instead of replacing it.
                                loadingMore = true;
                                Log.e("...", "Last Item Wow !");
                                //Do pagination.. i.e. fetch new data
                                loadFeelings();
                            }
                        }
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new FeelingListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Feeling obj, int position) {
                // Positions start at 0, so the first tile sends feeling 1 and the third sends 3.
                selectedFeeling = position + 1;
                saveFeeling();
            }
        });

        // When the view is not restored, the message chosen here is replaced at once by the
        // loading message below.
        if (adapter.getItemCount() == 0){
            showEmptyText(U(StringResources.empty_list_message).toString());
        }else{
            hideEmptyText();
        }

        // A restored view keeps the saved items and viewMore and sends no request. Its adapter was
        // already built on those items in onCreate.
        if (!restored)
        {
            showEmptyText(U(StringResources.loading_message).toString());
            loadFeelings();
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
        // Closes the dialog so it does not stay on screen after the view is gone.
        dismissProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // viewMore is saved because a restored view does not call updateList, so it cannot
        // recompute the flag.
        super.onSaveInstanceState(outState);
        //Save the last state of the load more
        outState.putBoolean("viewMore", viewMore);
        //Save this value to check if we need to restore a previous state
        outState.putBoolean("restore", true);
        //Save the last loading
        outState.putBoolean("loading", loading);
        outState.putInt("selectedFeeling", selectedFeeling);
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Posts one page request with the current itemId and a fixed language value. The spinner set
     * here is cleared by updateList, which both callbacks reach once the attached check passes.
     */
    public void loadFeelings() {

        // In case of pull down refresh
        swipeRefresh.setRefreshing(true);

        // Create Request
        ApiRequest strReq = new ApiRequest(1, "https://app.example/api/v2/method/feelings.get.inc.php", null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((JSONObject) response);
            }
            public void handleResponse(JSONObject response) {
                // A late callback returns here without touching items or views when b0() is false
                // or m() returns null.
                if (!b0() || m() == null) {
                    Log.e("ERROR", "SelectFeelingFragment Not Added to Activity");
                    return;
                }
                //Clear the list when we are not loading more files
                if (!loadingMore) {
                    // The list is cleared before the error node is read. A refresh answered with
                    // an error node therefore leaves the grid empty.
                    items.clear();
                }
                try {
                    pageSize = 0;
                    // Check for error node in json
                    if (!response.getBoolean("error")) {
                        itemId = response.getInt("itemId");
                        // A successful response without an items key keeps pageSize at 0, and that
                        // ends paging.
                        if(response.has("items")){
                            //Parse json array object
                            JSONArray itemsArray = response.getJSONArray("items");
                            pageSize = itemsArray.length();

                            if (pageSize > 0) {
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    JSONObject item = (JSONObject)itemsArray.get(i);
                                    Feeling carrierItem = new Feeling(item);
                                    items.add(carrierItem);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }finally {
                    // Runs after success, an error node or a JSON failure alike, so the spinner
                    // and flags are reset in each of these cases.
                    updateList();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!b0() || m() == null) {
                    Log.e("ERROR", "SelectFeelingFragment Not Added to Activity");
                    return;
                }
                // A network failure keeps the current items and only redraws and stops the
                // spinner.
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
                params.put("language", "en");
                return params;
            }

        };
        // Adding request to request queue
        App.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onRefresh() {
        // Online, resetting itemId to 0 with loadingMore false makes the response replace the
        // whole grid. Offline, only the spinner is stopped.
        if (App.getInstance().isConnected()) {
            //Reset the last Id
            itemId = 0;
            //Now load the feelings list
            loadFeelings();
        }else{
            //hide the refresh
            swipeRefresh.setRefreshing(false);
        }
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

    public void updateList() {

        // Exactly 20 items counts as a full page. For example, 20 allows another scroll load,
        // while 12 ends paging until a refresh.
        if (pageSize == 20) {
            viewMore = true;
        } else {
            viewMore = false;
        }

        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() == 0) {
            // The empty message is shown only while j0 reports the fragment as visible; otherwise
            // the text view keeps its current state.
            if (j0()) showEmptyText(U(StringResources.empty_list_message).toString());
        } else {
            hideEmptyText();
        }

        // Cleared on every outcome, so a failed append can be retried by scrolling down again.
        loadingMore = false;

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

    /**
     * loading is set first, so a state save during the request records it and the recreated
     * fragment sends the same selectedFeeling again.
     */
    public void saveFeeling(){
        loading = true;
        showProgress();

        // Create Request
        ApiRequest strReq = new ApiRequest(1, "https://app.example/api/v2/method/account.setFeeling.inc.php", null, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                handleResponse((JSONObject) response);
            }
            public void handleResponse(JSONObject response) {
                try {
                    // A response without the error key, or with it true, returns early. The
                    // finally block still clears loading and closes the dialog, so the user can
                    // tap again.
                    if (!response.has("error") || response.getBoolean("error")) {
                        return;
                    }
                    // On success, the chosen value is handed back under "feeling" with RESULT_OK
                    // before finish is called.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("feeling", selectedFeeling);
                    // setResult is skipped when b0() is false, while finish still runs whenever
                    // m() is not null.
                    if (b0()) {
                        m().setResult(Activity.RESULT_OK, returnIntent);
                    }
                    // The fragment may already be detached from its activity
                    if (m() != null) {
                        m().finish();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                } finally {
                    loading = false;
                    dismissProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the dialog is closed and the selection is not reported
                // back, so another tile can be tapped.
                loading = false;
                dismissProgress();
            }
        }) {

            @Override
            public Map getParams() {
                // Posting parameters to url
                Map<String, String> params = new HashMap<String, String>();
                params.put("accountId", Long.toString(App.getInstance().getId()));
                params.put("accessToken", App.getInstance().getAccessToken());
                params.put("feeling", Integer.toString(selectedFeeling));
                return params;
            }
        };

        // Adding request to request queue
        App.getInstance().addToRequestQueue(strReq);
    }


    // isVisible, under the short name that the code above calls.
    private boolean j0() {
        return isVisible();
    }
}
