/*
 * Collects a feedback or report form and shows busy, retry and error states while a submission
 * runs. The form has a category radio choice, a message with a code-point counter, an optional
 * email and one optional image. The initial category, reported user and chat come from the host
 * activity's intent extras and are applied to the views once, because the instance is retained
 * while its views are rebuilt. An attachment is a JPEG file held in attachedFile; scaleImageToFile
 * produces such a file from a content URI. The file is deleted when child safety is chosen, on a
 * successful submission or when the activity finishes. The outcome of a submission arrives through
 * the static handleSubmitResult, which clears submitting before it touches any view.
 */
package app.ui2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import constants.AppConstants;
import tasks.TaskRunner;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class FeedbackFragment extends Fragment implements AppConstants {
    /**
     * Upper bound for the re-encoded JPEG, 4 × 1024 × 1024 = 4,194,304 bytes; scaleImageToFile
     * keeps lowering the quality while the file is larger.
     */
    private static final long MAX_IMAGE_BYTES = 4 * 1024 * 1024;
    /**
     * Target for the longer edge in pixels, used both to pick the decode sample size and for the
     * final scale factor.
     */
    private static final int MAX_IMAGE_DIMENSION = 1600;
    /**
     * Intent extra names read in onCreate; the category must be one of the strings handled in
     * onCreateView to preselect a button.
     */
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_REPORTED_USER_ID = "reportedUserId";
    private static final String KEY_CHAT_ID = "chatId";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RadioGroup categoryGroup;
    public TextView childSafetyText;
    public TextView reportedUserText;
    public EditText messageInput;
    public TextView charCountText;
    public EditText emailInput;
    public Button attachButton;
    public Button removeAttachmentButton;
    public ImageView previewImage;
    public TextView errorText;
    public Button submitButton;
    public ProgressBar progressBar;

    public ActivityResultLauncher imagePickerLauncher;

    /**
     * Category from the extras, only used to preselect a radio button; getCategory reads the live
     * selection instead.
     */
    public String category = "";
    /**
     * Zero means no reported user; the reported-user label is only shown for a positive id.
     */
    public long reportedUserId = 0;
    public int chatId = 0;
    /**
     * Cache file holding the current image attachment, or null; this fragment owns it and removes
     * it through deleteTempFile.
     */
    public File attachedFile = null;
    public boolean submitting = false;
    /** Together with submitting, keeps the form disabled while set. */
    public boolean attaching = false;
    /**
     * Set on the first view creation so the extras category and the account email are applied
     * once; later view re-creations keep what the user changed.
     */
    public boolean categoryRestored = false;
    /**
     * After one failed submission the submit button reads as retry from then on.
     */
    public boolean submitFailed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as attachedFile, submitting and
        // categoryRestored across configuration changes, while the views are rebuilt in
        // onCreateView.
        setRetainInstance(true);
        // Values come from the activity's intent extras, not fragment arguments; with no activity
        // or no extras the defaults "", 0 and 0 stay.
        Bundle args = getActivity() != null ? getActivity().getIntent().getExtras() : null;
        if (args != null) {
            category = args.getString(KEY_CATEGORY, "");
            reportedUserId = args.getLong(KEY_REPORTED_USER_ID, 0);
            chatId = args.getInt(KEY_CHAT_ID, 0);
        }
        // Registered here because result launchers have to be registered before the fragment is
        // started; results go to ResultCallback holding this fragment.
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                uri -> {
                    if (uri == null) {
                        return;
                    }
                    attaching = true;
                    updateSubmitState();
                    Context context = requireContext().getApplicationContext();
                    new Thread(() -> {
                        File file = null;
                        try {
                            file = scaleImageToFile(context, uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mainHandler.post(new TaskRunner(5, this, file));
                    }).start();
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        // View fields are reassigned on every view creation; the update methods return early while
        // they are still null.
        categoryGroup = view.findViewById(R.id.feedback_category_group);
        childSafetyText = view.findViewById(R.id.feedback_child_safety_text);
        reportedUserText = view.findViewById(R.id.feedback_reported_user_text);
        messageInput = view.findViewById(R.id.feedback_message_input);
        charCountText = view.findViewById(R.id.feedback_char_count);
        emailInput = view.findViewById(R.id.feedback_email_input);
        attachButton = view.findViewById(R.id.feedback_attach_button);
        removeAttachmentButton = view.findViewById(R.id.feedback_remove_attachment_button);
        previewImage = view.findViewById(R.id.feedback_preview_image);
        errorText = view.findViewById(R.id.feedback_error_text);
        submitButton = view.findViewById(R.id.feedback_submit_button);
        progressBar = view.findViewById(R.id.feedback_progress_bar);

        if (!categoryRestored) {
            categoryRestored = true;
            // An unknown or empty category gives -1, which leaves nothing checked, so getCategory
            // then returns an empty string.
            int checkId = switch (category) {
                case "child_safety" -> R.id.feedback_category_child_safety;
                case "report_user" -> R.id.feedback_category_report_user;
                case "bug" -> R.id.feedback_category_bug;
                case "general" -> R.id.feedback_category_general;
                case "other" -> R.id.feedback_category_other;
                default -> -1;
            };
            if (checkId != -1) {
                categoryGroup.check(checkId);
            }
            // An id of 0 means no signed-in account, so the email field is only prefilled for a
            // signed-in user.
            if (App.getInstance().getId() != 0) {
                emailInput.setText(App.getInstance().getEmail());
            }
        }

        if (reportedUserId > 0) {
            reportedUserText.setText(getString(R.string.feedback_reported_user, reportedUserId));
            reportedUserText.setVisibility(View.VISIBLE);
        }

        // Listeners are attached after the preselecting check call, so that call does not fire
        // onCategoryChanged; the posted call below covers it instead.
        categoryGroup.setOnCheckedChangeListener((group, checkedId) -> onCategoryChanged());
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCharCount();
            }
        });
        // One listener class serves attach, remove and submit, told apart by 0, 1 and 2.
        attachButton.setOnClickListener(new FeedbackClickListener(this, 0));
        removeAttachmentButton.setOnClickListener(new FeedbackClickListener(this, 1));
        submitButton.setOnClickListener(new FeedbackClickListener(this, 2));

        // Posted rather than called directly so they run after the current lifecycle pass, when
        // restored text and a restored checked button are in place.
        messageInput.post(this::updateCharCount);
        categoryGroup.post(this::onCategoryChanged);
        updateAttachmentViews();
        updateSubmitState();

        return view;
    }

    /**
     * Translates the checked button id back to its category string; with nothing checked the id is
     * -1 and the result is an empty string.
     */
    public final String getCategory() {
        int checkedId = categoryGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.feedback_category_bug) {
            return "bug";
        } else if (checkedId == R.id.feedback_category_child_safety) {
            return "child_safety";
        } else if (checkedId == R.id.feedback_category_general) {
            return "general";
        } else if (checkedId == R.id.feedback_category_other) {
            return "other";
        } else if (checkedId == R.id.feedback_category_report_user) {
            return "report_user";
        } else {
            return "";
        }
    }

    /**
     * The null check lets this be called before any view exists; it returns false then.
     */
    public final boolean isChildSafetyCategory() {
        return categoryGroup != null && "child_safety".equals(getCategory());
    }

    /**
     * Shows the child-safety notice for that category and drops any attachment, because
     * updateAttachmentViews hides the attach button for it.
     */
    public final void onCategoryChanged() {
        if (childSafetyText == null) {
            return;
        }
        boolean isChildSafety = isChildSafetyCategory();
        childSafetyText.setVisibility(isChildSafety ? View.VISIBLE : View.GONE);
        if (isChildSafety && attachedFile != null) {
            deleteTempFile();
        }
        updateAttachmentViews();
    }

    public final void updateCharCount() {
        if (messageInput == null) {
            return;
        }
        // Counts Unicode code points, so an emoji stored as a surrogate pair counts once: "a" plus
        // one emoji has length 3 but shows 2/2000.
        String text = messageInput.getText().toString();
        charCountText.setText(String.format(Locale.US, "%d/%d",
                text.codePointCount(0, text.length()), 2000));
    }

    public final void updateAttachmentViews() {
        if (attachButton == null) {
            return;
        }
        // A reference whose file no longer exists, for instance after the cache was cleared,
        // counts as no attachment.
        boolean hasAttachment = attachedFile != null && attachedFile.exists();
        attachButton.setVisibility(isChildSafetyCategory() ? View.GONE : View.VISIBLE);
        attachButton.setText(hasAttachment ? R.string.feedback_change_attachment : R.string.feedback_attach_image);
        removeAttachmentButton.setVisibility(hasAttachment ? View.VISIBLE : View.GONE);
        previewImage.setVisibility(hasAttachment ? View.VISIBLE : View.GONE);
        if (hasAttachment) {
            // The preview is decoded from disk again on every refresh, sampled toward a 240-pixel
            // longer side.
            previewImage.setImageBitmap(decodeSampledBitmap(attachedFile.getAbsolutePath(), 240));
        } else {
            previewImage.setImageDrawable(null);
        }
    }

    /** Decodes the image with the largest power-of-two sample size that keeps the longer side at or above maxDimension. */
    private Bitmap decodeSampledBitmap(String path, int maxDimension) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass only fills outWidth and outHeight and allocates no pixels.
        BitmapFactory.decodeFile(path, bounds);
        // Example with a 1000-pixel longer side and maxDimension 240: 1000/2 = 500 and 1000/4 =
        // 250 pass, 1000/8 = 125 fails, so inSampleSize is 4 and the preview is about 250 pixels.
        int inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (inSampleSize * 2) >= maxDimension) {
            inSampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Downscales to at most MAX_IMAGE_DIMENSION on the longer edge, applies the EXIF
     * orientation and re-encodes as JPEG, lowering quality in steps down to 40 while
     * the file exceeds MAX_IMAGE_BYTES. Returns null if the URI is not a decodable image.
     */
    public static File scaleImageToFile(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Each pass opens a fresh stream because decoding consumes it; the URI is read three
        // times, for bounds, pixels and EXIF.
        try (InputStream stream = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(stream, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        // Example: a 4000×3000 photo gives 4000/2 = 2000 ≥ 1600, then 4000/4 = 1000 < 1600, so
        // inSampleSize is 2 and the decode is about 2000×1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (decodeOptions.inSampleSize * 2)
                >= MAX_IMAGE_DIMENSION) {
            decodeOptions.inSampleSize *= 2;
        }
        Bitmap decoded;
        try (InputStream stream = resolver.openInputStream(uri)) {
            decoded = BitmapFactory.decodeStream(stream, null, decodeOptions);
        }
        if (decoded == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Continuing the example, 1600/2000 = 0.8 gives 1600×1200; an image already at or below
        // 1600 keeps factor 1 and gets no scale.
        float scale = Math.min(1f,
                MAX_IMAGE_DIMENSION / (float) Math.max(decoded.getWidth(), decoded.getHeight()));
        if (scale < 1f) {
            // Scale is added before any rotation, and both go into the one createBitmap call
            // below.
            matrix.postScale(scale, scale);
        }
        // A missing or unreadable EXIF orientation leaves the image unrotated.
        try (InputStream stream = resolver.openInputStream(uri)) {
            if (stream != null) {
                int orientation = new ExifInterface(stream).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90f);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180f);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270f);
                }
            }
        } catch (Throwable ignored) {
        }
        // A single filtered createBitmap applies scale and rotation together; it is skipped when
        // neither is needed.
        if (!matrix.isIdentity()) {
            Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0,
                    decoded.getWidth(), decoded.getHeight(), matrix, true);
            // Only a replaced bitmap is recycled; if createBitmap returned the same instance,
            // recycling it would leave nothing to compress.
            if (rotated != decoded) {
                decoded.recycle();
            }
            decoded = rotated;
        }
        // Timestamped name in the app cache directory; the caller takes over the file.
        File file = new File(context.getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
        int quality = 85;
        // Quality runs 85, 70, 55, 40; after the write at 40 it drops to 25 and the loop ends even
        // if the file is still too large, so at most four writes overwrite the same file.
        do {
            try (FileOutputStream out = new FileOutputStream(file)) {
                decoded.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            quality -= 15;
        } while (file.length() > MAX_IMAGE_BYTES && quality >= 40);
        decoded.recycle();
        return file;
    }

    /**
     * The reference is cleared whatever delete returns, so the form shows no attachment even if
     * the file stays on disk.
     */
    public final void deleteTempFile() {
        if (attachedFile != null) {
            attachedFile.delete();
            attachedFile = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The temp image is only deleted once the activity is gone or finishing.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            deleteTempFile();
        }
    }

    /**
     * Before the view exists the message is dropped.
     */
    public final void showError(String error) {
        if (errorText == null) {
            return;
        }
        errorText.setText(error);
        errorText.setVisibility(View.VISIBLE);
    }

    public final void updateSubmitState() {
        if (submitButton == null) {
            return;
        }
        // attachButton and removeAttachmentButton are assigned together with submitButton in
        // onCreateView, so the single null check covers them too.
        boolean busy = submitting || attaching;
        submitButton.setEnabled(!busy);
        // The label is blanked while busy, so only the progress bar shows.
        submitButton.setText(busy ? "" : getString(
                submitFailed ? R.string.feedback_retry : R.string.feedback_submit));
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        attachButton.setEnabled(!busy);
        removeAttachmentButton.setEnabled(!busy);
    }

    /**
     * Static entry point for the submission outcome; submitting is cleared first so that even a
     * detached, retained fragment is no longer busy when its view is rebuilt.
     */
    public static void handleSubmitResult(FeedbackFragment fragment, boolean success, int errorCode) {
        fragment.submitting = false;
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        // Success removes the temp image, shows a long toast and finishes the host activity
        // without resetting the form.
        if (success) {
            fragment.deleteTempFile();
            Toast.makeText(fragment.getActivity(), R.string.feedback_success, Toast.LENGTH_LONG).show();
            fragment.getActivity().finish();
            return;
        }
        // submitFailed is set before updateSubmitState so the re-enabled button already reads as
        // retry.
        fragment.submitFailed = true;
        fragment.updateSubmitState();
        // Codes 1001 to 1005 select the category, message, email, permission and media messages in
        // turn; any other code gets the generic text.
        switch (errorCode) {
            case 1001 -> fragment.showError(fragment.getString(R.string.feedback_error_category_required));
            case 1002 -> fragment.showError(fragment.getString(R.string.feedback_error_message_required));
            case 1003 -> fragment.showError(fragment.getString(R.string.feedback_error_email_required));
            case 1004 -> fragment.showError(fragment.getString(R.string.feedback_error_permission));
            case 1005 -> fragment.showError(fragment.getString(R.string.feedback_error_media));
            default -> fragment.showError(fragment.getString(R.string.feedback_error_generic));
        }
    }
}
