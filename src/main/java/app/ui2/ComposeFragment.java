/*
 * Screen for composing a post with an optional photo or video. filePath, mediaType and hasMedia
 * describe the chosen media, photoView previews it and postButton sends the post.
 */
package app.ui2;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.TimeUnit;

import base.BaseActivity;
import dialog.ImageChooserDialog;
import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class ComposeFragment extends Fragment {
    public ImageView photoView;
    public Button postButton;
    public String filePath = "";
    /** 0 for a photo, as in PhotoPostFragment. */
    public int mediaType = 0;
    public boolean hasMedia = false;

    /**
     * Photo URLs from the image upload's reply; PhotoPostRequest sends them with the post.
     */
    public String imgUrl = "";
    public String originImgUrl = "";
    public String previewImgUrl = "";
    /**
     * The rest of what PhotoPostRequest sends with the post: whether it shows in the stream (1) or
     * not (0), its text, the video address from a video upload, and where it was posted.
     */
    public int itemShowInStream = 1;
    public String comment = "";
    public String videoUrl = "";
    public String postArea = "";
    public String postCountry = "";
    public String postCity = "";
    public String postLat = "";
    public String postLng = "";

    /**
     * Where the host activity asks the camera to write a photo; the result comes back with request
     * code 5.
     */
    public Uri photoUri;
    /**
     * The emoji picker popup; the host activity dismisses it when it pauses.
     */
    public EmojiconsPopup pickerDialog;
    /**
     * The post's text; it takes the focus when the emoji popup opens together with the keyboard.
     */
    public EmojiconEditText inputField;
    /**
     * The emoji button beside the text field: its background shows the keyboard while the emoji
     * popup is up and is restored when the popup closes.
     */
    public View container;

    /**
     * Shows the server's limit message when the reply carries error code 452, and then returns
     * true. It runs in network callbacks, so the host's progress dialog is closed and the message
     * shown on the UI thread.
     */
    public static boolean applyResult(ComposeFragment fragment, String response) {
        final String errorMessage;
        try {
            JSONObject object = new JSONObject(response);
            if (!object.optBoolean("error") || object.optInt("error_code") != 452) {
                return false;
            }
            errorMessage = object.optString("error_msg", "");
        } catch (Throwable e) {
            return false;
        }
        final FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressDialog();
                }
                if (!activity.isFinishing()) {
                    new AlertDialog.Builder(activity)
                            .setMessage(errorMessage)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            });
        }
        return true;
    }

    /**
     * Called when the upload or the post fails, possibly on a network thread; the host's progress
     * dialog is closed on the UI thread.
     */
    public final void onPostFailed() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            activity.runOnUiThread(((BaseActivity) activity)::hideProgressDialog);
        }
    }

    /**
     * Sends the post through the app-wide queue, allowing 500 seconds for the socket.
     */
    public final void submitRequest() {
        PhotoPostRequest request = new PhotoPostRequest(this, new ResultListener(this), new PhotoPostErrorListener(this));
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(500L), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Offers the media sources (a gallery photo, a camera photo or a gallery video) in
     * ImageChooserDialog, shown through the activity's framework FragmentManager.
     */
    public final void openPicker() {
        android.app.FragmentManager fm = getActivity().getFragmentManager();
        new ImageChooserDialog(0).show(fm, "alert_dialog_image_choose");
    }

    /**
     * Shows the chosen media in photoView again, or the cover image when nothing is chosen.
     */
    public final void reload() {
        if (photoView == null) {
            return;
        }
        if (hasMedia && filePath != null && filePath.length() != 0) {
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageURI(FileProvider.getUriForFile(requireContext(), "th.tortanix.beechat.fileprovider", new File(filePath)));
        } else {
            photoView.setImageResource(R.drawable.fragment_prepare_cover_photo);
        }
    }

    /**
     * Called once a post went through: the host's progress dialog is closed and the form returns
     * to "nothing picked", with the cover image shown and the post button disabled.
     */
    public final void resetState() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgressDialog();
        }
        filePath = "";
        mediaType = 0;
        hasMedia = false;
        imgUrl = "";
        originImgUrl = "";
        previewImgUrl = "";
        if (photoView != null) {
            photoView.setImageResource(R.drawable.fragment_prepare_cover_photo);
        }
        if (postButton != null) {
            postButton.setEnabled(false);
        }
    }
}
