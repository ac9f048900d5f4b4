/*
 * Screen for composing a post with an optional photo or video. filePath, mediaType and hasMedia
 * describe the chosen media, photoView previews it and postButton sends the post.
 */
package app.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;

import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.image.NsfwChecker;
import app.support.DispatchHolder;
import base.BaseActivity;
import callback.FragmentCallback;
import constants.AppConstants;
import dialog.ImageChooserDialog;
import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ComposeFragment extends Fragment {
    public ImageView photoView;
    public Button postButton;
    public String filePath = "";
    /** 0 for a photo, 1 for a video, as in PhotoPostFragment. */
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
     * The picked video's file (request 1001); a video post uploads it with its thumbnail, which
     * filePath then names.
     */
    public String videoPath;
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
            photoView.setImageBitmap(BitmapFactory.decodeFile(filePath));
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

    /**
     * The post form: the photo (a tap offers the media sources), the text with its emoji button,
     * and the post button, enabled once a photo is chosen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_photo_post_screen, parent, false);
        pickerDialog = new EmojiconsPopup(rootView, getActivity());
        photoView = rootView.findViewById(R.id.photoView);
        inputField = rootView.findViewById(R.id.captionInput);
        container = rootView.findViewById(R.id.mediaButton);
        postButton = rootView.findViewById(R.id.postButton);
        pickerDialog.setSizeForSoftKeyboard();
        pickerDialog.setOnEmojiconClickedListener(emojicon -> inputField.append(emojicon.getEmoji()));
        pickerDialog.setOnDismissListener(new PopupDismissListener(this, 0));
        container.setOnClickListener(new SettingsClickListener2(this, 3));
        photoView.setOnClickListener(v -> openPicker());
        postButton.setOnClickListener(v -> post());
        postButton.setEnabled(hasMedia);
        reload();
        return rootView;
    }

    /**
     * Takes a gallery photo (request 3) or the camera's photo (request 5) as the post's photo; one
     * that NsfwChecker refuses is not taken. A gallery video (request 1001) goes to pickVideo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == 3 && data != null && data.getData() != null) {
            path = ProfileFragment.copyUriToStorage(getActivity(), data.getData());
        } else if (requestCode == 5) {
            path = Environment.getExternalStorageDirectory() + File.separator + "Pictures/Beechat" + File.separator + AppConstants.PHOTO_FILE_NAME;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null || NsfwChecker.isNsfw(bitmap)) {
                Toast.makeText(getActivity(), getString(R.string.nsfw_cannot_upload), Toast.LENGTH_LONG).show();
                path = null;
            }
        } else if (requestCode == 1001 && data != null && data.getData() != null) {
            pickVideo(data.getData());
        }
        if (path != null && new File(path).exists()) {
            filePath = path;
            mediaType = 0;
            hasMedia = true;
            postButton.setEnabled(true);
            reload();
        }
    }

    /**
     * Takes a video as PhotoPostFragment does: its file from the media store's DATA column, at most
     * 12582912 bytes, and a MINI_KIND thumbnail (none means the file is corrupted) saved by
     * saveBitmap. FragmentCallback records the thumbnail as the post's picture once NsfwChecker
     * accepts it.
     */
    public final void pickVideo(Uri uri) {
        String[] filePathColumn = {MediaStore.Video.Media.DATA};
        String path = null;
        try (Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(filePathColumn[0]));
            }
        }
        if (path == null) {
            return;
        }
        if (new File(path).length() > 12582912L) {
            Toast.makeText(getActivity(), getString(R.string.video_post_maximum_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumbnail == null) {
            Toast.makeText(getActivity(), getString(R.string.video_post_select_video_corrupted_file), Toast.LENGTH_SHORT).show();
            resetState();
            return;
        }
        String thumbnailPath = PhotoPostFragment.saveBitmap(getActivity(), thumbnail);
        if (thumbnailPath == null) {
            resetState();
            return;
        }
        videoPath = path;
        NsfwChecker.check(thumbnail, new FragmentCallback(this, thumbnailPath, 1, thumbnail, 0));
    }

    /**
     * Uploads the photo as uploaded_file to photos.uploadImg, or a video's thumbnail and the video
     * as uploaded_file and uploaded_video_file to video.upload; DispatchHolder kind 3 takes the
     * reply and posts it with the text through submitRequest.
     */
    public final void post() {
        if (!hasMedia) {
            return;
        }
        comment = inputField.getText().toString().trim();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
        File file = new File(filePath);
        OkHttpClient client = new OkHttpClient.Builder().protocols(Arrays.asList(Protocol.HTTP_1_1)).build();
        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("accountId", Long.toString(App.getInstance().getId()))
                .addFormDataPart("accessToken", App.getInstance().getAccessToken())
                .addFormDataPart("uploaded_file", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")));
        String method = "photos.uploadImg";
        if (mediaType == 1) {
            File video = new File(videoPath);
            body.addFormDataPart("uploaded_video_file", video.getName(), RequestBody.create(video, MediaType.parse("video/mp4")));
            method = "video.upload";
        }
        Request request = new Request.Builder()
                .url(App.apiUrl("https://app.example/api/v2/method/" + method + ".inc.php"))
                .addHeader("Accept", "application/json")
                .post(body.build())
                .build();
        client.newCall(request).enqueue(new DispatchHolder(3, this, request, false));
    }
}
