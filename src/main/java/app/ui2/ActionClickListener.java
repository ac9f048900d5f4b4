/*
 * Click handler for the item detail screen, with one class serving four controls chosen by id. Id
 * 0 posts the trimmed comment, 1 reloads the item, 2 opens or closes the popup by the reply icon,
 * and any other id toggles the like. The handler reads and writes the owner fragment's fields
 * directly, and both network actions go through the App request queue with listener objects that
 * hold the fragment.
 */
package app.ui2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class ActionClickListener implements View.OnClickListener {

    public final int id;
    public final ItemDetailFragment owner;

    public ActionClickListener(ItemDetailFragment owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (id) {
            case 0 -> {
                // The trimmed text is kept on the owner even when the checks below stop the post.
                owner.cachedUrl = owner.commentInput.getText().toString().trim();
                // Nothing is sent offline, when signed out (id 0) or for blank text, and no
                // message is shown in those cases.
                if (App.getInstance().isConnected() && App.getInstance().getId() != 0 && owner.cachedUrl.length() > 0) {
                    owner.loadingFlag = true;
                    if (!owner.loadingDialog.isShowing()) {
                        owner.loadingDialog.show(); //Show loading
                    }
                    CommentPostRequest request = new CommentPostRequest(owner, new CommentPostListener(owner), new CommentPostErrorListener(owner));
                    request.setRetryPolicy(new DefaultRetryPolicy(0, 100, 1));

                    App.getInstance().addToRequestQueue(request);
                }
            }
            case 1 -> {
                if (App.getInstance().isConnected()) {
                    // Reloads only when connected; otherwise the tap does nothing.
                    owner.showLoadingState();
                    owner.requestItem();
                }
            }
            case 2 -> {
                // With the popup closed, an open keyboard chooses between showing the popup over it
                // and focusing the comment field, showing the popup once the keyboard opens and
                // raising the soft keyboard; both paths set the reply icon background. An open
                // popup is just dismissed.
                if (!owner.optionsPopup.isShowing()) {
                    if (owner.optionsPopup.isKeyBoardOpen()) {
                        owner.optionsPopup.showAtBottom();
                        owner.replyIcon.setBackgroundResource(R.drawable.embed_holo);
                    } else {
                        owner.commentInput.setFocusableInTouchMode(true);
                        owner.commentInput.requestFocus();
                        owner.optionsPopup.showAtBottomPending();
                        InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(owner.commentInput, InputMethodManager.SHOW_IMPLICIT);
                        owner.replyIcon.setBackgroundResource(R.drawable.embed_holo);
                    }
                } else {
                    owner.optionsPopup.dismiss();
                }
            }
            default -> { //likeIcon
                // The like is flipped locally before the request is sent; for example, liking an
                // item with 7 likes shows 8 at once.
                if (owner.item.isMyLike()) {
                    owner.likeIcon.setColorFilter(ContextCompat.getColor(owner.getActivity(), R.color.mursik), PorterDuff.Mode.SRC_IN);
                    owner.item.setMyLike(false);
                    owner.item.setLikesCount(owner.item.getLikesCount() - 1);
                } else {
                    owner.likeIcon.setColorFilter(ContextCompat.getColor(owner.getActivity(), R.color.esff), PorterDuff.Mode.SRC_IN);
                    owner.item.setMyLike(true);
                    owner.item.setLikesCount(owner.item.getLikesCount() + 1);
                }

                // The same LikeResponseListener class serves as both the success and the error
                // listener.
                LikeRequest request = new LikeRequest(owner, new LikeResponseListener(owner), new LikeResponseListener(owner));
                // 12000 ms timeout with one retry; Volley grows the timeout by the 1.5 multiplier,
                // so the retry waits 12000 + 18000 = 30000 ms.
                request.setRetryPolicy(new DefaultRetryPolicy(12000, 1, 1.5f));
                request.setShouldCache(false);
                // The "like" tag lets queued like requests be cancelled together through the
                // queue's cancelAll.
                request.setTag("like");

                App.getInstance().addToRequestQueue(request);
            }
        }
    }

}
