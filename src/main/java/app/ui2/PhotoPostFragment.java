/*
 * Lets the user pick a gallery photo, take a camera photo or pick a video, then posts it with a
 * caption as a multipart upload. Picked media are decoded, downscaled and re-encoded as a JPEG at
 * one fixed path under external Pictures storage, and that path is kept in filePath. The saved
 * file and its bitmap are then handed to a MediaScanCallback. uploadPost reads filePath, mediaType
 * and videoPath, which onActivityResult must set first, and hands the asynchronous response to
 * callback objects that receive this fragment. clearMedia and inline resets return the shared
 * state to "nothing picked" whenever a pick fails.
 */
package app.ui2;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.google.android.material.snackbar.Snackbar;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconsPopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import app.image.NsfwChecker;
import app.net.AppHelpers;
import app.util2.DispatchAdapter;
import constants.AppConstants;
import dialog.ImageChooserDialog;
import media.MediaScanCallback;
import tasks.TaskRunner;
import app.support.DispatchHolder;

import th.tortanix.beechat.AppActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.UpgradesActivity;
import th.tortanix.beechat.app.App;

public class PhotoPostFragment extends Fragment implements AppConstants {

    public Uri selectedUri;
    public ProgressDialog progressDialog;
    public ImageView previewImage;
    public CheckBox privacyCheckBox;

    /**
     * Filled from captionInput, trimmed, each time uploadPost runs.
     */
    public String caption = "";
    public String hint = "";
    public String title = "";
    public String description = "";
    public String location = "";
    public final String firstExtra = "", secondExtra = "", thirdExtra = "", fourthExtra = "", fifthExtra = "";
    public String filePath = "";
    /**
     * 0 sends uploadPost down the photo branch; any other value takes the video branch.
     */
    public int mediaType = 0;
    public EmojiconEditText captionInput;
    public ImageView mediaButton, photoView;
    public AppCompatButton postButton;
    /**
     * Set in uploadPost: 0 when privacyCheckBox is checked, 1 when it is not.
     */
    public int privacyFlag = 0;
    /**
     * uploadPost refuses to send unless this is true; clearMedia, the failed-pick paths and
     * onCreateView all set it false.
     */
    public boolean hasMedia = false;
    /**
     * Filesystem path of the picked video, read from the media store for request 1001; the video
     * upload branch opens it directly.
     */
    public String videoPath;
    public Uri pickedUri;
    /**
     * Built in onCreateView; uploadPost dismisses it, so uploadPost must not run before the view
     * exists.
     */
    public EmojiconsPopup pickerDialog;

    /**
     * Shows the server's limit message when the response carries error code 452.
     */
    public static boolean handleLimitError(PhotoPostFragment fragment, String response) {
        String errorMessage;
        try {
            JSONObject object = new JSONObject(response);
            // optBoolean and optInt return false and 0 for missing keys, so a body without these
            // fields never counts as the limit error.
            if (!object.optBoolean("error") || object.optInt("error_code") != 452) {
                return false;
            }
            errorMessage = object.optString("error_msg", "");
        } catch (Throwable e) {
            return false;
        }
        // The message is posted to the UI thread so this works from a network callback; if the
        // fragment is detached nothing is shown, yet true is still returned.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new TaskRunner(3, fragment, errorMessage));
        }
        return true;
    }

    /**
     * Returns to the empty state; the null checks let it run before onCreateView has bound the
     * views.
     */
    public final void clearMedia() {
        hasMedia = false;
        filePath = "";
        mediaType = 0;
        if (previewImage != null) {
            previewImage.setImageDrawable(null);
            previewImage.setVisibility(View.GONE);
        }
        if (photoView != null) {
            photoView.setImageResource(R.drawable.select_photo_placeholder);
        }
        if (postButton != null) {
            postButton.setEnabled(false);
        }
    }

    public final void uploadPost() {

        // A non-pro account at its photo limit is sent to the upgrade screen, and nothing is
        // uploaded.
        if (App.getInstance().photolimit() && App.getInstance().noPro()) {
            Toast.makeText(getActivity(), getString(R.string.maoutofimagestringp), Toast.LENGTH_LONG).show();
            startActivity(new Intent(getActivity(), UpgradesActivity.class));
            Toast.makeText(getActivity(), getString(R.string.maoutofimagestringp), Toast.LENGTH_LONG).show();
            return;
        }

        // filePath can be null here after a gallery pick whose decode or save failed.
        if (!hasMedia || filePath == null || filePath.length() == 0) {
            Toast.makeText(getActivity(), getString(R.string.photo_post_null_notice), Toast.LENGTH_LONG).show();
            return;
        }

        if (App.getInstance().isConnected()) {
            caption = captionInput.getText().toString().trim();
            privacyFlag = (privacyCheckBox.isChecked()) ? 0 : 1;
            // pickerDialog comes from onCreateView and progressDialog from onCreate; both must
            // exist before this line.
            pickerDialog.dismiss();
            // The isShowing guard avoids showing the dialog twice when the user posts again while
            // a request is pending.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            if (mediaType == 0) {
                // Photo post: upload the image file

                File imageFile = new File(filePath);

                // A new client is built for every upload, limited to HTTP/1.1.
                OkHttpClient client = new OkHttpClient.Builder()
                        .protocols(Arrays.asList(Protocol.HTTP_1_1))
                        .build();

                try {
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("accountId", Long.toString(App.getInstance().getId()))
                            .addFormDataPart("accessToken", App.getInstance().getAccessToken());

                    // If the file is gone, the request is still sent, with only the account
                    // fields.
                    if (imageFile.exists()) {
                        RequestBody fileBody = RequestBody.create(imageFile,
                                MediaType.parse("image/jpeg"));
                        multipartBuilder.addFormDataPart("uploaded_file",
                                imageFile.getName(), fileBody);
                    }

                    RequestBody requestBody = multipartBuilder.build();

                    Request request = new Request.Builder()
                            .url(App.apiUrl("https://app.example/api/v2/method/photos.uploadImg.inc.php"))
                            .addHeader("Accept", "application/json")
                            .post(requestBody)
                            .build();

                    // enqueue returns at once and the response arrives on an OkHttp thread; on
                    // this path the progress dialog stays up, and only the exception branch below
                    // dismisses it.
                    client.newCall(request).enqueue(new DispatchHolder(4, this, request, false));
                } catch (Exception e) {
                    // Any failure while building the request closes the dialog so the screen does
                    // not stay blocked.
                    dismissProgress();
                    Log.e("upload", "exception", e);
                }

            } else {
                // Video post: upload the thumbnail and the video file

                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures/Beechat", AppConstants.IMAGE_FILE_NAME);
                // videoPath must have been set by a video pick (request 1001) before this branch
                // runs.
                File videoFile = new File(videoPath);

                OkHttpClient client = new OkHttpClient.Builder()
                        .protocols(Arrays.asList(Protocol.HTTP_1_1))
                        .build();

                try {
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("accountId", Long.toString(App.getInstance().getId()))
                            .addFormDataPart("accessToken", App.getInstance().getAccessToken());

                    // The thumbnail saved at the fixed path goes as uploaded_file and the video as
                    // uploaded_video_file; either part is skipped if its file does not exist.
                    if (file.exists()) {
                        RequestBody fileBody = RequestBody.create(file,
                                MediaType.parse("text/csv"));
                        multipartBuilder.addFormDataPart("uploaded_file",
                                file.getName(), fileBody);
                    }

                    if (videoFile.exists()) {
                        RequestBody videoBody = RequestBody.create(videoFile,
                                MediaType.parse("text/csv"));
                        multipartBuilder.addFormDataPart("uploaded_video_file",
                                videoFile.getName(), videoBody);
                    }

                    RequestBody requestBody = multipartBuilder.build();

                    Request request = new Request.Builder()
                            .url(App.apiUrl("https://app.example/api/v2/method/video.upload.inc.php"))
                            .addHeader("Accept", "application/json")
                            .post(requestBody)
                            .build();

                    // As in the photo branch, the response is handled by a callback that keeps the
                    // uploaded file addresses on this fragment and then posts them, and this call
                    // does not wait for it.
                    final PhotoPostFragment fragment = this;
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // OkHttp calls back on its own thread, so the progress dialog is
                            // closed on the UI thread.
                            FragmentActivity activity = fragment.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(fragment::dismissProgress);
                            }
                            Log.e("failure", "request=" + request + " | ex=" + e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String responseBody = AppHelpers.bodyText(response);
                            boolean uploaded = false;
                            try {
                                JSONObject json = new JSONObject(responseBody);
                                if (!json.getBoolean("error")) {
                                    fragment.title = json.optString("videoUrl", "");
                                    fragment.description = json.optString("originPhotoUrl", "");
                                    fragment.hint = json.optString("normalPhotoUrl", "");
                                    fragment.location = json.optString("previewPhotoUrl", "");
                                    uploaded = true;
                                }
                            } catch (Exception e) {
                                Log.e("upload", "JSON parse error: " + e.getMessage());
                            } finally {
                                if (!handleLimitError(fragment, responseBody)) {
                                    if (uploaded) {
                                        fragment.submitRequest();
                                    } else {
                                        Log.e("upload", "video upload failed: " + responseBody);
                                        FragmentActivity activity = fragment.getActivity();
                                        if (activity != null) {
                                            activity.runOnUiThread(fragment::dismissProgress);
                                        }
                                    }
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    dismissProgress();
                    Log.e("upload", "exception", e);
                }
            }
        } else {
            // With no connection, only a centred toast is shown and no field changes.
            Toast noinet = Toast.makeText(getActivity(), getText(R.string.no_internet_connection), Toast.LENGTH_SHORT);
            noinet.setGravity(Gravity.CENTER, 0, 0);
            noinet.show();
        }
    }

    /**
     * Adds nothing to the bundle; because onCreate retains the instance, fields such as filePath
     * persist across configuration changes.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1001 is the video pick: the MediaStore DATA column turns the returned content
        // Uri into a filesystem path.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {

            Uri selectedImage = data.getData();

            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            videoPath = null;
            // An empty cursor leaves videoPath null and clears the pick, and the rest of this
            // branch is skipped.
            if (cursor.moveToFirst()) {
                videoPath = cursor.getString(cursor.getColumnIndexOrThrow(filePathColumn[0]));
            }
            cursor.close();
            if (videoPath == null) {
                this.clearMedia();
            }
            // 12582912 bytes is 12 × 1024 × 1024, so a 13,000,000-byte video is rejected while a
            // 12,000,000-byte one passes.
            if (videoPath != null && new File(videoPath).length() > 12582912L) {
                Toast.makeText(getActivity(), getString(R.string.video_post_maximum_limit), Toast.LENGTH_SHORT).show();
                videoPath = null;
                this.clearMedia();
                return;
            }

            if (videoPath != null) {
                // A null MINI_KIND thumbnail means the video could not be decoded, so the pick is
                // cleared.
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);

                if (bMap == null) {
                    Toast.makeText(getActivity(), getString(R.string.video_post_select_video_corrupted_file), Toast.LENGTH_SHORT).show();
                    this.clearMedia();
                    return;
                }

                // With the identity matrix, createBitmap yields an unrotated copy of the
                // thumbnail.
                Matrix matrix = new Matrix();
                final Bitmap rotatedBMP = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);

                // saveBitmap writes the thumbnail to the fixed file; the next line sets filePath
                // to that same fixed path, which is also what saveBitmap returns when the write
                // succeeds.
                this.filePath = saveBitmap(getActivity(), rotatedBMP);
                this.filePath = Environment.getExternalStorageDirectory() + File.separator + "Pictures/Beechat" + File.separator + AppConstants.IMAGE_FILE_NAME;
                final String finalFilePath = filePath;
                // The saved path and the thumbnail are passed to a MediaScanCallback built with 1,
                // where both photo branches pass 0.
                NsfwChecker.check(rotatedBMP, new MediaScanCallback(this, finalFilePath, 1, rotatedBMP, 8));

            }
        }

        // Request 3 is the gallery image pick; the content is decoded from its stream and
        // rewritten as a full-quality JPEG at the fixed path.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            pickedUri = data.getData();      //get the image's file location
            FragmentActivity activity = getActivity();
            Uri uri = pickedUri;

            String path = null;
            // A Uri without an authority is not read, so path stays null.
            if (uri.getAuthority() != null) {

                InputStream in = null;
                try {
                    in = activity.getContentResolver().openInputStream(uri);
                    // decodeStream returns null for undecodable data, and saveBitmap then returns
                    // null.
                    path = saveBitmap(activity, BitmapFactory.decodeStream(in));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null)
                            in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // filePath can become null here; the resize below then fails and the catch or else
            // branch resets the state.
            this.filePath = path;

            try {
                // saveResizedImage reads path, downsamples it and overwrites the same fixed file
                // at JPEG quality 90, returning false on any exception, including a null path.
                if (saveResizedImage(path, AppConstants.IMAGE_FILE_NAME)) {
                    String path_new = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "Pictures/Beechat" + File.separator + AppConstants.IMAGE_FILE_NAME;
                    // A second, independent decode caps each side at 1200 px for the preview
                    // bitmap.
                    Bitmap photoBitmap = decodeScaledBitmap(path_new);

                    if (photoBitmap == null) {
                        this.clearMedia();
                        return;
                    }

                    final String finalPath = path_new;
                    NsfwChecker.check(photoBitmap, new MediaScanCallback(this, finalPath, 0, photoBitmap, 8));
                } else {
                    // Same reset as clearMedia, except previewImage is left as it is.
                    photoView.setImageResource(R.drawable.select_photo_placeholder);
                    filePath = "";
                    mediaType = 0;
                    hasMedia = false;
                    if (postButton != null) postButton.setEnabled(false);
                }
            } catch (final Exception e) {
                photoView.setImageResource(R.drawable.select_photo_placeholder);
                filePath = "";
                mediaType = 0;
                hasMedia = false;
                if (postButton != null) postButton.setEnabled(false);
                Log.e("OnSelectPostImage", e.getMessage());
            }

        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {

            try {
                // Request 5 is the camera result: the image is read from the fixed path, and the
                // intent's data is not used.
                String path = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "Pictures/Beechat" + File.separator + AppConstants.IMAGE_FILE_NAME;
                // The result is ignored; if the resize fails, the decode below reads whatever is
                // at that path.
                saveResizedImage(path, AppConstants.IMAGE_FILE_NAME);
                Bitmap photoBitmap = decodeScaledBitmap(path);

                if (photoBitmap == null) {
                    this.clearMedia();
                    return;
                }

                final String finalPath = path;
                NsfwChecker.check(photoBitmap, new MediaScanCallback(this, finalPath, 0, photoBitmap, 8));
            } catch (Exception e) {
                photoView.setImageResource(R.drawable.select_photo_placeholder);
                filePath = "";
                mediaType = 0;
                hasMedia = false;
                if (postButton != null) postButton.setEnabled(false);
                Log.v("OnCameraCallBack", e.getMessage());
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps filePath, videoPath and the dialogs across configuration
        // changes.
        this.setRetainInstance(true);
        this.setHasOptionsMenu(true);

        int permissionCheck = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA);
        // 0 is PackageManager.PERMISSION_GRANTED; any other value triggers the camera permission
        // request, with request code 0.
        if (permissionCheck != 0) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        }

        // Created here because uploadPost and dismissProgress use it without a null check;
        // setCancelable(false) stops the user from dismissing it during an upload.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading_message));
        progressDialog.setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_photo_post_screen, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading_message));
        progressDialog.setCancelable(false);

        // The popup's listeners each receive this fragment, so they can call back into it.
        pickerDialog = new EmojiconsPopup(rootView, getActivity());
        pickerDialog.setSizeForSoftKeyboard();
        pickerDialog.setOnEmojiconClickedListener(new CommentInputListener2(this));
        pickerDialog.setOnEmojiconBackspaceClickedListener(new CommentInputListener2(this));
        pickerDialog.setOnDismissListener(new PopupDismissListener(this, 1));

        pickerDialog.setOnSoftKeyboardOpenCloseListener(new DispatchAdapter(this, 1));

        App.getInstance().getPhotoCount();
        App.getInstance().photolimit();

        captionInput = rootView.findViewById(R.id.captionInput);
        previewImage = rootView.findViewById(R.id.previewImage);
        photoView = rootView.findViewById(R.id.photoView);
        mediaButton = rootView.findViewById(R.id.mediaButton);
        privacyCheckBox = rootView.findViewById(R.id.blur_checkbox);
        // Hidden, so the user cannot change it, but uploadPost still reads its checked state for
        // privacyFlag.
        privacyCheckBox.setVisibility(View.GONE);

        CheckBox auto_checkbox = rootView.findViewById(R.id.auto_checkbox);
        auto_checkbox.setVisibility(View.GONE);

        TextView fbloginbtn = rootView.findViewById(R.id.fbloginbtn);
        // Each click listener is the same class, built with a different number per view: 0 to 3
        // here and 4 for the snackbar action.
        fbloginbtn.setOnClickListener(new ButtonClickListener(this, 0));

        postButton = rootView.findViewById(R.id.postButton);
        postButton.setOnClickListener(new ButtonClickListener(this, 1));
        postButton.setEnabled(false);

        photoView.setOnClickListener(new ButtonClickListener(this, 2));

        // caption follows the typed text, trimmed, as uploadPost also takes it.
        captionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                caption = s.toString().trim();
            }
        });
        // A retained filePath can survive view recreation; the image is shown again, but hasMedia
        // stays false and posting stays disabled in every branch.
        if (filePath != null && filePath.length() > 0) {
            try {
                photoView.setImageURI(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(filePath)));
                hasMedia = false;
                if (postButton != null) postButton.setEnabled(false);
            } catch (Exception ignored) {
                hasMedia = false;
                if (postButton != null) postButton.setEnabled(false);
            }
        } else {
            hasMedia = false;
            if (postButton != null) postButton.setEnabled(false);
        }
        mediaButton.setOnClickListener(new ButtonClickListener(this, 3));
        captionInput.setOnEditTextImeBackListener(new CommentInputListener2(this));


        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the fragment's view.
        dismissProgress();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The menu item runs the same uploadPost path as the post button.
        if (id == R.id.menu_post) {
            this.uploadPost();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled: a grant opens the chooser, and a denial with no
        // rationale to show offers a snackbar with a settings action.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showImageChooser();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (!showRationale) {

                        Snackbar snackbar = Snackbar.make(getView(), this.getString(R.string.goto_settings_permissions_message), Snackbar.LENGTH_LONG);
                        snackbar.setAction(this.getString(R.string.settings_label), new ButtonClickListener(this, 4));
                        snackbar.show();
                    }
                }

        }
    }

    /**
     * Method to show Image Chooser popup.
     */
    public final void showImageChooser() {
        // Uses the activity's framework FragmentManager, not the AndroidX one, because
        // ImageChooserDialog is shown through it.
        FragmentManager fm = getActivity().getFragmentManager();
        ImageChooserDialog ProfileOptionsPopUp = new ImageChooserDialog(0);
        ProfileOptionsPopUp.show(fm, "alert_dialog_image_choose");
    }

    public final void dismissProgress() {
        // Relies on progressDialog having been created in onCreate.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Decodes with a sample size set by the smaller of the width/512 and height/512 ratios.
     */
    public final Bitmap decodeResized(String path) {
        Log.e("Image", "resizeBitmap()");
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the bounds into options and returns no pixels.
        BitmapFactory.decodeFile(path, options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        final int IMAGE_MAX_SIZE = 512;
        // Example: 4000×3000 gives min(7, 5) = 5, which the decoder rounds down to a power of two,
        // 4, giving 1000×750; an image under 512 px on a side gives 0, which the decoder treats as
        // 1.
        int scale = Math.min(imageWidth / IMAGE_MAX_SIZE, imageHeight / IMAGE_MAX_SIZE);

        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        options.inPurgeable = true;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the downsampled image to the fixed file name in the Pictures folder, whatever
     * imageFileName is, and reports success as a Boolean.
     */
    public final Boolean saveResizedImage(String photoPath, String imageFileName) {

        Bitmap bitmap;
        Boolean imgSaved = true;
        try {
            bitmap = decodeResized(photoPath);
            if (bitmap == null) {
                return false;
            }
            // The folder is not created here; if it is missing, the FileOutputStream throws and
            // false is returned.
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures/Beechat");
            File file = new File(dir, AppConstants.IMAGE_FILE_NAME);
            FileOutputStream fOut = new FileOutputStream(file);
            // Quality 90 here, against 100 in saveBitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            imgSaved = false;
            Log.e("Error", e.getMessage());
        }
        return imgSaved;
    }

    public final void finishWithResult() {
        dismissProgress();

        Intent data = new Intent();
        // Reports RESULT_OK with an empty intent, then opens AppActivity after the success toast.
        getActivity().setResult(Activity.RESULT_OK, data);

        Toast.makeText(getActivity(), getText(R.string.upload_success), Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getActivity(), AppActivity.class));
    }

    public final void submitRequest() {
        PhotoPostRequest3 singlePhotoPostRequest =
                new PhotoPostRequest3(this, new ResultResponseListener(this), new LoadErrorListener(this));

        // 500 seconds becomes 500,000 ms for the socket timeout, with Volley's default retry count
        // and backoff multiplier.
        singlePhotoPostRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(500L), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request object and both listeners receive this fragment; the app-wide queue sends it
        // asynchronously.
        App.getInstance().addToRequestQueue(singlePhotoPostRequest);
    }

    /**
     * Decodes the image, doubling the sample size until both sides fit within 1200 px.
     */
    public static Bitmap decodeScaledBitmap(String imagePath) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(imagePath, options);
        int maxSize = 1200;
        int scale = 1;
        // Example: 4000×3000 tries scale 1, 2, then 4, stopping at 1000×750. If the bounds decode
        // failed, the loop exits at once and the decode below returns null.
        while (options.outWidth / scale > maxSize || options.outHeight / scale > maxSize) {
            scale *= 2;
        }
        android.graphics.BitmapFactory.Options optsScaled = new android.graphics.BitmapFactory.Options();
        optsScaled.inSampleSize = scale;
        return android.graphics.BitmapFactory.decodeFile(imagePath, optsScaled);
    }

    /**
     * Writes the bitmap as JPEG into Pictures/Beechat and returns the file's path.
     */
    @Nullable
    public static String saveBitmap(FragmentActivity activity, @Nullable Bitmap bitmap) {
        // This is where a failed decode upstream turns into a null path for the caller.
        if (bitmap == null || activity == null) return null;

        String path = android.os.Environment.getExternalStorageDirectory().toString() + File.separator + "Pictures/Beechat";
        OutputStream fOut = null;
        File file = new File(path);
        // Creates the Pictures folder on first use, so later writes to the fixed file can succeed.
        if (!file.exists()) {
            file.mkdirs();
        }

        File imagefile = new File(file, AppConstants.IMAGE_FILE_NAME);

        try {
            fOut = new FileOutputStream(imagefile);
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            // Only a FileNotFoundException shows a toast; an IOException is only printed.
            Toast.makeText(activity, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // The fixed path is returned only when the write succeeded; a failed write returns null.
        return Environment.getExternalStorageDirectory() + File.separator + "Pictures/Beechat" + File.separator + AppConstants.IMAGE_FILE_NAME;
    }
}
