/*
 * Handles a failed comment post by clearing the item detail fragment's loading flag and dismissing
 * its loading indicator, the same cleanup CommentPostListener does after a reply. If the fragment
 * is detached, it only logs.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CommentPostErrorListener implements Response.ErrorListener {
    public final ItemDetailFragment fragment;

    public CommentPostErrorListener(ItemDetailFragment itemDetailFragment) {
        this.fragment = itemDetailFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        ItemDetailFragment itemDetailFragment = this.fragment;
        if (itemDetailFragment.isAdded() && itemDetailFragment.getActivity() != null) {
            itemDetailFragment.loadingFlag = Boolean.FALSE;
            itemDetailFragment.dismissLoading();
        } else {
            Log.e("ERROR", "ViewImageFragment Not Added to Activity");
        }
    }
}
