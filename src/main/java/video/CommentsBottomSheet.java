/*
 * Sheet fragment that lists and posts comments for one video. onCreate reads the video id and
 * starting count from its arguments. onCreateView builds the views and the adapter and queues the
 * first load. The request listeners in this package then write back into its public fields
 * comments, commentsCount, countText and adapter, and report counts through countListener. Because
 * those listeners use views created here, they depend on onCreateView having run.
 */
package video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pkmmte.view.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconEditText;

import java.util.ArrayList;

import app.chat.CommentAdapter;
import app.dispatch.TaskDispatcher;
import app.net.AppHelpers;
import app.util2.DispatchAdapter;
import constants.AppConstants;
import th.tortanix.beechat.app.App;

public class CommentsBottomSheet extends BottomSheetDialogFragment implements AppConstants {
    public CommentAdapter adapter;
    /**
     * The adapter is built over this same list. Listeners change it in place, and since the field
     * is final the list is never replaced.
     */
    public final ArrayList comments = new ArrayList();
    /**
     * Set by the opener before show. Every listener checks for null, so leaving it unset is
     * allowed.
     */
    public TaskDispatcher countListener;
    /**
     * Starts as the argument value. It is later overwritten by the loaded list size, or changed by
     * one on each post or delete.
     */
    public int commentsCount;
    public TextView countText;
    public CircularImageView avatarView;
    /**
     * 0 when the sheet is created without arguments. It is sent as itemId by both the load and the
     * post requests.
     */
    public long videoId;
    public EmojiconEditText inputField;
    public RecyclerView recyclerView;
    public LinearLayout sendLayout;
    public ImageView closeButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both values keep their default of 0.
        if (getArguments() != null) {
            videoId = getArguments().getLong("videoId", 0);
            commentsCount = getArguments().getInt("commentsCount", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558523, container, false);
        recyclerView = (RecyclerView) view.findViewById(2131362097);
        countText = (TextView) view.findViewById(2131362096);
        closeButton = (ImageView) view.findViewById(2131361986);
        inputField = (EmojiconEditText) view.findViewById(2131362093);
        sendLayout = (LinearLayout) view.findViewById(2131363010);
        avatarView = (CircularImageView) view.findViewById(2131362095);
        // The label shows the argument count until the load response replaces it.
        countText.setText(getResources().getQuantityString(2131820544, commentsCount, new Object[]{Integer.valueOf(commentsCount)}));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adapter and sheet share one list, so listeners only have to change comments and then
        // call the adapter.
        CommentAdapter commentAdapter = new CommentAdapter(getContext(), comments);
        adapter = commentAdapter;
        recyclerView.setAdapter(commentAdapter);
        ImageLoader imageLoader = App.getInstance().getImageLoader();
        String photoUrl = App.getInstance().getPhotoUrl();
        // A null or empty URL shows the default image directly. A non-empty URL with no loader
        // leaves the avatar as inflated.
        if (photoUrl != null && !photoUrl.isEmpty()) {
            if (imageLoader != null) {
                // The same drawable serves as both the placeholder and the error image.
                imageLoader.get(AppHelpers.normalizeUrl(photoUrl), ImageLoader.getImageListener(avatarView, 2131232451, 2131232451));
            }
        } else {
            avatarView.setImageResource(2131232451);
        }
        closeButton.setOnClickListener(new CommentSheetClickListener(this, 0));
        sendLayout.setOnClickListener(new CommentSheetClickListener(this, 1));
        adapter.actionListener = new DispatchAdapter(this, 25);
        CommentsLoadListener commentsLoadListener = new CommentsLoadListener(this);
        CommentsLoadErrorListener commentsLoadErrorListener = new CommentsLoadErrorListener();
        CommentsRequest commentsRequest = new CommentsRequest(this, commentsLoadListener, commentsLoadErrorListener);
        // Queued last because CommentsLoadListener writes to the adapter and views assigned above.
        // A new request is queued each time the view is created.
        App.getInstance().addToRequestQueue(commentsRequest);
        return view;
    }
}
