/*
 * Handles both outcomes of a like request for ItemDetailFragment. On success, it updates the
 * fragment's Image with the server's likesCount and myLike, falling back to the current values
 * when a key is absent, then rebinds the counts and shows a toast. A server-reported error or an
 * unparsable body produces a message toast instead. On a Volley error, it logs the HTTP status,
 * body and headers when there is a network response and picks a toast by error type. Both
 * callbacks only log when the fragment is detached.
 */
package app.ui2;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.R;
import th.tortanix.beechat.model.Image;

public final class LikeResponseListener implements Response.Listener, Response.ErrorListener {
    public final ItemDetailFragment fragment;

    public LikeResponseListener(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int defaultFlag = ItemDetailFragment.DEFAULT_FLAG;
        ItemDetailFragment f = this.fragment;
        if (!f.isAdded() || f.getActivity() == null) {
            Log.e("Like", "Fragment not added");
            return;
        }

        // network details
        if (error != null && error.networkResponse != null) {
            NetworkResponse nr = error.networkResponse;
            int code = nr.statusCode;
            // Starts empty so the log line still prints when decoding the body throws, for example
            // on null data.
            String bodyStr = "";
            try {
                bodyStr = new String(nr.data);
            } catch (Exception ignored) {}
            Log.e("Like", "HTTP " + code + " body=" + bodyStr + " headers=" + error.networkResponse.headers);
        } else {
            Log.e("Like", "Volley error", error);
        }

        // NoConnectionError and TimeoutError get their own messages; every other error, including
        // a null one, gets a generic "Network Error" toast.
        if (error instanceof NoConnectionError) {
            Toast.makeText(f.getActivity(), R.string.call_no_internet_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(f.getActivity(), R.string.call_timeout_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(f.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject text = (JSONObject) response;
        int defaultFlag = ItemDetailFragment.DEFAULT_FLAG;
        ItemDetailFragment itemDetailFragment = this.fragment;
        if (!itemDetailFragment.isAdded() || itemDetailFragment.getActivity() == null) {
            Log.e("Like", "Fragment not added");
            return;
        }

        try {
            // backend returns boolean false on success
            if (!text.getBoolean("error")) {
                Image it = itemDetailFragment.item;
                // optInt keeps the old count when the key is missing: with 5 likes and no
                // likesCount in the reply, the count stays 5.
                it.setLikesCount(text.optInt("likesCount", it.getLikesCount()));
                it.setMyLike(text.optBoolean("myLike", it.isMyLike()));

                itemDetailFragment.bindCounts();

                Toast.makeText(itemDetailFragment.getActivity(), R.string.toast_own_like, Toast.LENGTH_SHORT).show();
            } else {
                // The server's message, or "Server rejected" when it is absent, is formatted into
                // the R.string.froge resource.
                String msg = text.optString("message", "Server rejected");
                Toast.makeText(itemDetailFragment.getActivity(), itemDetailFragment.getString(R.string.froge, msg), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Log.e("Like", "parse error", e);
            Toast.makeText(itemDetailFragment.getActivity(), R.string.fegshj, Toast.LENGTH_SHORT).show();
        }
    }
}
