/*
 * Handles taps in the chat list. A tap on row 0 while the header is visible loads older messages.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import th.tortanix.beechat.app.App;

public final class ChatItemClickListener implements AdapterView.OnItemClickListener {
    public final ChatFragment fragment;

    public ChatItemClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatFragment fragment = this.fragment;
        // Only the first row reacts, and only while the header is VISIBLE. Taps on other rows, or
        // on row 0 with the header hidden or gone, do nothing.
        if (position == 0) {
            if (fragment.headerView.getVisibility() == View.VISIBLE) {
                // The loading flag and progress indicator are set before the request is queued.
                // The same ChatResponseHandler class serves as both the success and the error
                // listener, told apart by kinds 6 and 7.
                fragment.loading = true;
                fragment.showProgress();
                ChatGetPreviousRequest request = new ChatGetPreviousRequest(fragment, new ChatResponseHandler(fragment, 6), new ChatResponseHandler(fragment, 7));
                App.getInstance().addToRequestQueue(request);
            }
        }
    }
}
