/*
 * Shows one photo item with its owner, counts, caption and comments, and lets the viewer like,
 * comment, report, block or delete it. onCreateView wires the views and then makes one of two
 * moves: it sends ItemRequest through requestItem, with ItemSuccessListener and ItemErrorListener
 * bound to this fragment, or, after a restore, it rebinds the item the retained instance already
 * holds. Four exclusive panels (content, loading, error, empty) are switched by showContent,
 * showLoadingState and showErrorState. preloadFlag, loadingFlag, restoreFlag and replyToUserId
 * survive recreation through onSaveInstanceState. The options menu stays hidden until showContent
 * sets menuReadyFlag, and onResume reattaches a banner held in a static field.
 */
package app.ui2;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.ImageLoader;
import com.balysv.materialripple.MaterialRippleLayout;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.mikhaellopez.circularimageview.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconTextView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.ads.AdManager;
import constants.AppConstants;
import app.chat.CommentAdapter;
import app.listener.BackPressListener;
import app.net.ApiClient;
import app.net.PhotoBlockErrorListener;
import app.net.PhotoBlockRequest;
import app.net.PhotoBlockResponseListener;
import app.util2.DispatchAdapter;
import ads.IronSourceAds;
import dialog.ConfirmDialogFragment;
import dialog.ReasonChoiceDialogFragment;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Image;
import th.tortanix.beechat.view.ResizableImageView;

public class ItemDetailFragment
        extends Fragment
        implements AppConstants, BackPressListener, SwipeRefreshLayout.OnRefreshListener {

    public static final int DEFAULT_FLAG = 0;
    // Random value between two and five minutes, in milliseconds
    public static long refreshJitterMs = (long) (Math.random() * 180000L) + 120000L;
    public static long unusedCounter;
    public EmojiconTextView commentText;
    public TextView timeAgoText;
    public CircularImageView avatarView;
    public CoordinatorLayout contentLayout;
    public TextView userNameText;
    public TextView accessModeText;
    public TextView userHandleText;
    public CircularImageView verifiedBadge;
    public TextView likeCountText;
    public MaterialRippleLayout likeButton;
    public ImageView likeIcon;
    public LinearLayout likesRow;
    public TextView commentCountText;
    public LinearLayout commentsRow;
    public ImageView moderationIcon;
    public TextView moderationText;
    public LinearLayout moderationRow;
    public ResizableImageView photoView;
    public ImageView typeIcon;
    public NestedScrollView scrollView;
    public RelativeLayout emptyState;
    public RelativeLayout errorState;
    public RelativeLayout loadingState;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout commentButton;
    public ImageView replyIcon;
    public EmojiconEditText commentInput;
    public CircularImageView thumbnailAvatar;
    public LinearLayout reportRow;
    public LinearLayout commentsSection;
    public RecyclerView commentsList;
    public Toolbar toolbar;
    public EmojiconsPopup optionsPopup;
    public FrameLayout bannerContainer;
    /**
     * Gates the options menu: while false, onPrepareOptionsMenu hides every item; showContent sets
     * it true and invalidates the menu so the items appear once content is shown.
     */
    public Boolean menuReadyFlag;
    public ImageLoader imageLoader;
    /**
     * Starts as an empty Image from the constructor, so bindItem's null check passes even before
     * any response; setRetainInstance keeps this object across configuration changes.
     */
    public Image item;
    public ProgressDialog loadingDialog;
    /**
     * Saved under "loading" and read in onCreateView to show the progress dialog again after
     * recreation.
     */
    public Boolean loadingFlag;
    /**
     * True while a fetch is pending: showLoadingState sets it and showContent clears it. A restore
     * that finds it true shows the loading panel instead of rebinding.
     */
    public Boolean preloadFlag;
    public long itemId;
    /**
     * The same list instance is handed to CommentAdapter in onCreate.
     */
    public ArrayList comments;
    public CommentAdapter commentsAdapter;
    /**
     * Read from the saved "restore" key, which onSaveInstanceState always writes as true, so it is
     * false only on a first creation.
     */
    public Boolean restoreFlag;
    /**
     * Persisted across recreation under "replyToUserId"; 0 when unset.
     */
    public long replyToUserId;
    public String cachedUrl;


    /**
     * The Boolean flags are boxed objects, so they must be set here; an unset one would be null,
     * and the if-tests that unbox it would throw NullPointerException. itemId stays 0 until
     * onCreate reads the intent extra.
     */
    public ItemDetailFragment() {
        imageLoader = App.getInstance().getImageLoader();
        item = new Image();
        itemId = 0L;
        cachedUrl = null;
        replyToUserId = 0L;
        loadingFlag = false;
        restoreFlag = false;
        preloadFlag = false;
        menuReadyFlag = false;
    }

    @Override
    public final void onRefresh() {
        // Registered on refreshLayout in onCreateView. Offline, the spinner stops at once and no
        // request is sent; online, it keeps spinning until showContent turns it off.
        if (App.getInstance().isConnected()) {
            refreshLayout.setRefreshing(true);
            requestItem();
            return;
        }

        refreshLayout.setRefreshing(false);
    }

    public final void requestItem() {
        ImageListRequest rq = new ImageListRequest(this, new ImageResponseListener(this), new ImageErrorListener(this));

        // Volley waits 100 seconds (100000 ms) per attempt and retries once with backoff
        // multiplier 1.0, so an unanswered request fails after roughly 200 seconds.
        rq.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(100L), 1, 1.0F));

        App.getInstance().addToRequestQueue(rq);
    }

    /**
     * Called from onDestroyView so the dialog, which belongs to the activity window, is not left
     * showing once the view is gone; the dialog is created in onCreate, so this must not run
     * before it.
     */
    public final void dismissLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void showContent() {
        // The comment list is refreshed before the content panel is revealed. Clearing preloadFlag
        // means a later restore rebinds the item instead of showing the spinner.
        commentsAdapter.notifyDataSetChanged();


        preloadFlag = false;


        loadingState.setVisibility(View.GONE);
        errorState.setVisibility(View.GONE);
        emptyState.setVisibility(View.GONE);

        contentLayout.setVisibility(View.VISIBLE);


        // This method only hides the comments section; it never makes it visible again, so when
        // comments are allowed the section keeps whatever visibility it already had.
        if (item.getFromUserAllowPhotosComments() == 0) {
            commentsSection.setVisibility(View.GONE);
        }


        menuReadyFlag = true;

        // Forces onPrepareOptionsMenu to run again, so the menu items become visible now that
        // menuReadyFlag is true.
        getActivity().invalidateOptionsMenu();


        // Stop the refresh indicator if it is still spinning
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Reports the current item through ApiClient, passing reason and the item's id; offline, it
     * only shows a connection toast.
     */
    public final void sendAction(int action, int reason) {
        if (App.getInstance().isConnected()) {
            ApiClient apiClient = new ApiClient(getActivity());
            apiClient.sendPhotoReport(reason, item.getId());
        } else {
            Toast.makeText(getActivity(), getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Leaves only the error panel visible; the retry button wired in onCreateView is the way back
     * to loading.
     */
    public final void showErrorState() {
        contentLayout.setVisibility(View.GONE);
        loadingState.setVisibility(View.GONE);
        emptyState.setVisibility(View.GONE);

        errorState.setVisibility(View.VISIBLE);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IronSourceAds.requestInterstitial();
        // Retaining the instance keeps item, comments and the adapter through configuration
        // changes, so onCreate runs once while onCreateView runs for each new view.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // The dialog cannot be cancelled by the user while a request is pending. It needs the
        // activity, so it is built here rather than in the constructor.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.text_loading));
        loadingDialog.setCancelable(false);


        Intent intent = getActivity().getIntent();
        // The item id comes from the host activity's intent; a missing extra leaves 0.
        itemId = intent.getLongExtra("itemId", 0L);

        comments = new ArrayList<>();
        commentsAdapter = new CommentAdapter(getActivity(), comments);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);


        // Clearing first avoids duplicate entries when the activity or an earlier call has already
        // filled this menu.
        menu.clear();


        inflater.inflate(R.menu.menu_photo, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_detail_fragment, container, false);
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.text_loading));
        loadingDialog.setCancelable(false);

        optionsPopup = new EmojiconsPopup(rootView, getActivity());
        optionsPopup.setSizeForSoftKeyboard();

        optionsPopup.setOnEmojiconClickedListener(new CommentInputListener(this));
        optionsPopup.setOnEmojiconBackspaceClickedListener(new CommentMenuHandler(this));


        // Closing the popup gives the reply icon its emoji background back.
        optionsPopup.setOnDismissListener(() -> replyIcon.setBackgroundResource(2131231980));


        optionsPopup.setOnSoftKeyboardOpenCloseListener(new DispatchAdapter(this, 13));

        optionsPopup.setOnEmojiconClickedListener(new DialogCallbacks(this));
        optionsPopup.setOnEmojiconBackspaceClickedListener(new CommentInputListener(this));


        // These keys match those written in onSaveInstanceState. With no saved state, every flag
        // starts false and the branch below treats this as a first load.
        if (savedInstanceState != null) {

            restoreFlag = savedInstanceState.getBoolean("restore");
            loadingFlag = savedInstanceState.getBoolean("loading");
            preloadFlag = savedInstanceState.getBoolean("preload");

            replyToUserId = savedInstanceState.getLong("replyToUserId");
        } else {

            restoreFlag = false;
            loadingFlag = false;
            preloadFlag = false;

            replyToUserId = 0L;
        }

        // Shows the dialog again after recreation if a load was in progress; the isShowing check
        // avoids calling show twice on the retained dialog.
        if ((loadingFlag) &&
                (!loadingDialog.isShowing())) {
            loadingDialog.show();
        }


        // The host must be an AppCompatActivity, or the casts below throw ClassCastException.
        toolbar = rootView.findViewById(2131363146);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

        IronSourceAds.initialize(getActivity());


        this.bannerContainer = rootView.findViewById(R.id.bannerContainer);


        this.commentsList = rootView.findViewById(R.id.commentsList);
        this.scrollView = rootView.findViewById(R.id.scrollView);

        // A one-span grid lays the comments out as a single column. Nested scrolling is turned off
        // so the list moves with the surrounding NestedScrollView instead of scrolling on its own.
        commentsList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        commentsAdapter.actionListener = new CommentMenuHandler(this);
        commentsList.setAdapter(commentsAdapter);
        commentsList.setNestedScrollingEnabled(false);


        this.moderationRow = rootView.findViewById(2131363076);

        this.moderationIcon = rootView.findViewById(R.id.moderationIcon);
        this.moderationText = rootView.findViewById(R.id.moderationText);

        this.likeButton = rootView.findViewById(R.id.likeButton);
        this.likeIcon = rootView.findViewById(R.id.likeIcon);

        // ActionClickListener is shared by several views and told apart by the integer: 0 for the
        // report row, 1 for the retry button, 2 for the comment button, 3 for the like button.
        this.likeButton.setOnClickListener(new ActionClickListener(this, 3));
        // While pressed the like icon shrinks a little; the touch is not consumed, so the click
        // still reaches the listener above.
        this.likeButton.setOnTouchListener((view, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    likeIcon.animate().scaleX(0.8f).scaleY(0.8f).setDuration(100).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    likeIcon.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                    break;
            }
            return false;
        });


        this.emptyState = rootView.findViewById(R.id.emptyState);
        this.errorState = rootView.findViewById(R.id.errorState);
        this.loadingState = rootView.findViewById(R.id.loadingState);

        this.refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh calls onRefresh on this fragment, which sends a new requestItem when
        // online.
        this.refreshLayout.setOnRefreshListener(this);

        this.contentLayout = rootView.findViewById(R.id.contentLayout);

        this.commentsSection = rootView.findViewById(R.id.commentsSection);
        this.commentsRow = rootView.findViewById(R.id.commentsRow);
        this.likesRow = rootView.findViewById(R.id.likesRow);

        this.commentInput = rootView.findViewById(R.id.commentInput);

        this.reportRow = rootView.findViewById(R.id.reportRow);
        this.commentButton = rootView.findViewById(R.id.commentButton);
        this.replyIcon = rootView.findViewById(R.id.replyIcon);

        this.reportRow.setOnClickListener(new ActionClickListener(this, 0));


        Button retryButton = rootView.findViewById(R.id.retryButton);

        retryButton.setOnClickListener(new ActionClickListener(this, 1));


        this.userNameText = rootView.findViewById(R.id.userNameText);
        this.userHandleText = rootView.findViewById(R.id.userHandleText);

        this.avatarView = rootView.findViewById(R.id.avatarView);
        this.verifiedBadge = rootView.findViewById(R.id.verifiedBadge);
        this.thumbnailAvatar = rootView.findViewById(R.id.thumbnailAvatar);

        this.accessModeText = rootView.findViewById(R.id.accessModeText);

        this.commentText = rootView.findViewById(R.id.commentText);

        this.timeAgoText = rootView.findViewById(R.id.timeAgoText);
        this.likeCountText = rootView.findViewById(R.id.likeCountText);
        this.commentCountText = rootView.findViewById(R.id.commentCountText);

        this.photoView = rootView.findViewById(R.id.photoView);

        this.typeIcon = rootView.findViewById(R.id.typeIcon);


        this.commentButton.setOnClickListener(new ActionClickListener(this, 2));


        // Handles the IME back key on the comment input field.
        DialogCallbacks mListener = new DialogCallbacks(this);
        this.commentInput.setOnEditTextImeBackListener(mListener);


        // A first creation online shows the loading panel and fetches the item. After a restore
        // online, a finished load (preloadFlag false) is shown again from the retained item
        // without a new request, while an unfinished load only shows the loading panel. Offline,
        // both paths show the error panel.
        if (!restoreFlag) {
            if (App.getInstance().isConnected()) {
                showLoadingState();

                requestItem();
            } else {
                showErrorState();
            }
        } else if (App.getInstance().isConnected()) {
            if (!preloadFlag) {
                showContent();

                bindItem();
            } else {
                showLoadingState();
            }
        } else {
            showErrorState();
        }


        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        dismissLoading();
        if ((IronSourceAds.bannerLayout != null) && (bannerContainer != null)
                && (IronSourceAds.bannerLayout.getParent() == bannerContainer)) {
            IronSource.destroyBanner(IronSourceAds.bannerLayout);
            IronSourceAds.bannerLayout = null;
        }
    }

    public final void showLoadingState() {
        // The fetch is marked pending before the panels switch, so a save during loading restores
        // to this same panel.
        preloadFlag = true;

        contentLayout.setVisibility(View.GONE);
        errorState.setVisibility(View.GONE);
        emptyState.setVisibility(View.GONE);

        loadingState.setVisibility(View.VISIBLE);
    }

    /**
     * Each count is written as text, and its row is hidden when the count is 0 or less. For
     * example, 3 likes shows "3" with the likes row visible, while 0 hides both views.
     */
    public final void bindCounts() {
        likeCountText.setText(Integer.toString(item.getLikesCount()));

        if (item.getLikesCount() > 0) {
            likesRow.setVisibility(View.VISIBLE);
            likeCountText.setVisibility(View.VISIBLE);
        } else {
            likesRow.setVisibility(View.GONE);
            likeCountText.setVisibility(View.GONE);
        }

        commentCountText.setText(Integer.toString(item.getCommentsCount()));

        if (item.getCommentsCount() > 0) {
            commentsRow.setVisibility(View.VISIBLE);
            commentCountText.setVisibility(View.VISIBLE);
        } else {
            commentsRow.setVisibility(View.GONE);
            commentCountText.setVisibility(View.GONE);
        }
    }

    public final void bindItem() {
        // Binding stops while the fragment is detached, because getString and
        // ContextCompat.getColor below need an attached context.
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (item == null) {
            return;
        }

        // The loader is fetched again from App if it was cleared, so the avatar and photo loads
        // below have one.
        if (imageLoader == null) {
            imageLoader = App.getInstance().getImageLoader();
        }


        bindCounts();

        // The row is hidden first so a non-owner never sees a row left visible by an earlier bind.
        moderationRow.setVisibility(View.GONE);


        // Moderation status is shown only to the owner of the item
        if (item.getFromUserId() == App.getInstance().getId()) {
            // removeAt takes priority over moderateAt: any nonzero removeAt picks the first icon
            // and text. Otherwise, moderateAt 0 picks the second pair and any other value the
            // third.
            if (item.getRemoveAt() != 0) {
                moderationIcon.setImageResource(2131232240);
                moderationText.setText(getString(2131952477));
            } else if (item.getModerateAt() == 0) {
                moderationIcon.setImageResource(2131232261);
                moderationText.setText(getString(2131952478));
            } else {
                moderationIcon.setImageResource(2131231911);
                moderationText.setText(getString(2131952476));
            }

            moderationRow.setVisibility(View.VISIBLE);
        }


        likeCountText.setText(Integer.toString(item.getLikesCount()));

        if (item.getLikesCount() > 0) {
            likesRow.setVisibility(View.VISIBLE);
            likeCountText.setVisibility(View.VISIBLE);
        } else {
            likesRow.setVisibility(View.GONE);
            likeCountText.setVisibility(View.GONE);
        }


        commentCountText.setText(Integer.toString(item.getCommentsCount()));

        if (item.getCommentsCount() > 0) {
            commentsRow.setVisibility(View.VISIBLE);
            commentCountText.setVisibility(View.VISIBLE);
        } else {
            commentsRow.setVisibility(View.GONE);
            commentCountText.setVisibility(View.GONE);
        }


        // The type icon is shown only for item type 1 and hidden for every other type.
        if (typeIcon != null) {
            if (item.getItemType() == 1) {
                typeIcon.setVisibility(View.VISIBLE);
            } else {
                typeIcon.setVisibility(View.GONE);
            }
        }

        // The badge and thumbnail are reset to hidden before the verify check, so rebinding an
        // item that is no longer verified does not leave the badge showing.
        if (verifiedBadge != null) {
            verifiedBadge.setVisibility(View.GONE);
        }

        if (thumbnailAvatar != null) {
            thumbnailAvatar.setVisibility(View.GONE);
        }

        if (userNameText != null) {
            userNameText.setText(item.getFromUserFullname() != null ? item.getFromUserFullname() : "");
        }

        if (userHandleText != null) {
            // A null username still yields "@", so the handle view never shows "null".
            String handle = item.getFromUserUsername() != null ? item.getFromUserUsername() : "";
            userHandleText.setText("@" + handle);
        }

        if (accessModeText != null) {
            // Any nonzero access mode selects the first string; only 0 selects the second.
            accessModeText.setText(item.getAccessMode() != 0 ? getString(2131952166) : getString(2131952167));
        }

        if (item.getFromUserVerify() == 1) {
            if (verifiedBadge != null) {
                verifiedBadge.setVisibility(View.VISIBLE);
            }
        }

        if (avatarView != null) {
            avatarView.setVisibility(View.VISIBLE);

            String photoUrl = item.getFromUserPhotoUrl();

            if ((photoUrl != null) && (photoUrl.length() > 0) && (imageLoader != null)) {
                ImageLoader loader = imageLoader;

                // The same drawable serves as Volley's default and error image, so it shows while
                // loading and stays if the download fails; a missing or empty URL sets it
                // directly.
                loader.get(photoUrl, ImageLoader.getImageListener(avatarView, 2131232451, 2131232451));
            } else {
                avatarView.setImageResource(2131232451);
            }

            // ProfileClickListener codes: 0 for the avatar, 1 for the user name, 2 for the likes
            // row.
            avatarView.setOnClickListener(new ProfileClickListener(this, 0));
        }

        if (userNameText != null) {
            userNameText.setOnClickListener(new ProfileClickListener(this, 1));
        }

        if (likesRow != null) {
            likesRow.setOnClickListener(new ProfileClickListener(this, 2));
        }

        if (likeIcon != null) {
            int likeColor;
            if (item.isMyLike()) {
                likeColor = ContextCompat.getColor(getActivity(), R.color.red);
            } else {
                likeColor = ContextCompat.getColor(getActivity(), R.color.grey);
            }

            // SRC_IN paints the icon's opaque pixels in the chosen colour: red when the viewer has
            // liked the item, grey otherwise.
            likeIcon.setColorFilter(likeColor, PorterDuff.Mode.SRC_IN);
        }

        if (timeAgoText != null) {
            timeAgoText.setText(item.getTimeAgo() != null ? item.getTimeAgo() : "");
            timeAgoText.setVisibility(View.VISIBLE);
        }

        if (commentText != null) {
            String comment = item.getComment();

            if ((comment != null) && (comment.length() > 0)) {

                // "<br>" contains no regex metacharacters, so replaceAll swaps each literal tag;
                // for example, "Hi<br>there" becomes two lines.
                comment = comment.replaceAll("<br>", "\n");

                commentText.setText(comment);
                commentText.setVisibility(View.VISIBLE);
            } else {
                commentText.setVisibility(View.GONE);
            }
        }

        if (photoView != null) {

            String photoUrl = item.getImgUrl();

            // With no image URL, the photo view is hidden entirely rather than left showing the
            // placeholder.
            if ((photoUrl != null) && (photoUrl.length() > 0)) {

                if (imageLoader != null) {
                    ImageLoader loader = imageLoader;

                    loader.get(photoUrl, ImageLoader.getImageListener(photoView, 2131232267, 2131232267));
                }

                photoView.setVisibility(View.VISIBLE);
                // The click listener captures the URL used in this bind.
                photoView.setOnClickListener(new MultiActionClickListener(1, this, photoUrl));
            } else {
                photoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Both dialogs are shown on the activity's framework FragmentManager with position 0; the
        // report dialog also gets reason 0 and the owner's user id.
        if (id == R.id.action_delete) {
            FragmentManager fm = getActivity().getFragmentManager();

            ConfirmDialogFragment confirmFragment = new ConfirmDialogFragment();

            Bundle arguments = new Bundle();

            arguments.putInt("position", 0);
            confirmFragment.setArguments(arguments);
            confirmFragment.show(fm, "alert_dialog_photo_delete");

            return true;
        }
        if (id == R.id.action_report) {
            FragmentManager fm = getActivity().getFragmentManager();

            ReasonChoiceDialogFragment reasonDialogFragment = new ReasonChoiceDialogFragment();

            Bundle arguments = new Bundle();

            arguments.putInt("position", 0);
            arguments.putInt("reason", 0);
            arguments.putLong("reportedUserId", this.item.getFromUserId());
            reasonDialogFragment.setArguments(arguments);
            reasonDialogFragment.show(fm, "alert_dialog_photo_report");

            return true;
        }
        if (id == R.id.action_block_user) {
            if (App.getInstance().isConnected()) {

                ApiClient apiClient = new ApiClient(getActivity());
                // The block request sends the item's id as accountId, and its reply goes to
                // listeners built on the same ApiClient.
                long accountId = this.item.getId();

                PhotoBlockRequest rq = new PhotoBlockRequest(new PhotoBlockResponseListener(apiClient),
                        new PhotoBlockErrorListener(apiClient), accountId);


                App.getInstance().addToRequestQueue(rq);
            } else {
                Toast.makeText(getActivity(), getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }

            // This runs after either branch; sendAction checks connectivity itself and reports the
            // item with reason 99.
            sendAction(0, 99);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The IronSource lifecycle call is made only when getAdmob() returns 1, the same condition
        // onResume checks.
        if (App.getInstance().getAdmob() == 1) {
            IronSource.onPause(getActivity());
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // While menuReadyFlag is false, every item is hidden, so no action can run against the
        // empty Image created before loading completes.
        if (menuReadyFlag) {

            // Owners may delete; other users may report or block
            if (App.getInstance().getId() != item.getFromUserId()) {
                menu.removeItem(2131361876);
            } else {
                menu.removeItem(2131361904);
                menu.removeItem(2131361868);
            }


            // All remaining items are made visible because the menu may still hold items hidden by
            // an earlier pass through the else branch.
            int n = 0;
            int count = menu.size();
            while (n < count) {
                menu.getItem(n).setVisible(true);
                n++;
            }
        } else {
            int n = 0;
            int count = menu.size();
            while (n < count) {
                menu.getItem(n).setVisible(false);
                n++;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (App.getInstance().getAdmob() == 1) {
            IronSource.onResume(getActivity());
            FrameLayout myBannerLayout = bannerContainer;

            View bannerInstance = IronSourceAds.bannerLayout;

            // Recreate the shared banner when it is missing or attached elsewhere
            if ((bannerInstance == null) || (myBannerLayout == null) || (bannerInstance.getParent() != myBannerLayout)) {
                FragmentActivity activity = getActivity();
                ViewGroup bannerParent = bannerContainer;

                // Any existing banner is destroyed and the container emptied before a new one is
                // created, so only one banner view sits in the container.
                if (IronSourceAds.bannerLayout != null) {
                    IronSource.destroyBanner(IronSourceAds.bannerLayout);
                    bannerParent.removeAllViews();
                }

                // The new banner is kept in the static IronSourceAds.bannerLayout, so the next
                // onResume finds it attached to this container and skips recreating it.
                IronSourceAds.bannerLayout = IronSource.createBanner(activity, ISBannerSize.SMART);
                IronSourceAds.bannerLayout.setLevelPlayBannerListener(new AdManager(15));

                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);


                bannerParent.addView(IronSourceAds.bannerLayout, layoutParams);
                IronSource.loadBanner(IronSourceAds.bannerLayout, "YOUR_BANNER_AD_UNIT_ID");
                Log.d("IronAdManager", "Requested Banner load");
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Always written as true, so any recreation from this state takes the restore branch in
        // onCreateView.
        outState.putBoolean("restore", true);

        outState.putBoolean("loading", loadingFlag);
        outState.putBoolean("preload", preloadFlag);

        outState.putLong("replyToUserId", replyToUserId);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        if (getActivity() != null) {

            // Tied to the view lifecycle owner, so the callback is removed when the view is
            // destroyed and is not added twice across view recreations.
            getActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                    new OnBackPressedCallback(true) {
                        @Override
                        public void handleOnBackPressed() {
                            if (optionsPopup != null && optionsPopup.isShowing()) {
                                optionsPopup.dismiss();
                            } else {
                                setEnabled(false);
                                getActivity().getOnBackPressedDispatcher().onBackPressed();
                            }
                        }
                    });
        }
    }

}
