/*
 * Handles the three buttons of the feedback form. Action 0 opens the image picker, action 1
 * removes the attachment, and any other value validates the form and uploads it. The upload is a
 * multipart OkHttp POST carrying the session, the form fields, the chat and reported-user ids, and
 * device details. The fragment's submitting and attaching flags guard every action against
 * overlapping work. Submitting is set just before the upload is queued.
 */
package app.ui2;

import android.os.Build;
import android.util.Patterns;
import android.view.View;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.AppHelpers;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class FeedbackClickListener implements View.OnClickListener {
    public final FeedbackFragment fragment;
    public final int action;

    public FeedbackClickListener(FeedbackFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // Picking is blocked while a submit or attach is running, and for the child-safety
                // category, which never sends attachments.
                if (fragment.submitting || fragment.attaching || fragment.isChildSafetyCategory()) {
                    return;
                }
                // The request limits the picker to images before the fragment's launcher opens
                // it.
                final PickVisualMediaRequest pickRequest = new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build();
                fragment.imagePickerLauncher.launch(pickRequest);
                break;
            case 1:
                // The attachment can be removed only when no submit is in flight; the views are
                // refreshed to match.
                if (!fragment.submitting) {
                    fragment.deleteTempFile();
                    fragment.updateAttachmentViews();
                }
                break;
            default:
                // Any action code other than 0 or 1 submits.
                if (fragment.submitting || fragment.attaching) return;
                if (fragment.errorText != null) fragment.errorText.setVisibility(View.GONE);
                final String category = fragment.getCategory();
                final String message = fragment.messageInput.getText().toString().trim();
                final String email = fragment.emailInput.getText().toString().trim();

                if (category.isEmpty()) {
                    fragment.showError(fragment.getString(R.string.label_feedback_error_form_category));
                    return;
                }
                // Counts code points, not chars, so emoji are not counted twice. Nine emoji fill
                // 18 chars but only 9 code points, so they are rejected.
                if (message.codePointCount(0, message.length()) < 10) {
                    fragment.messageInput.setError(fragment.getString(R.string.label_feedback_error_form_message));
                    fragment.messageInput.requestFocus();
                    return;
                }
                // Email is optional; it is checked only when something was typed.
                if (!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    fragment.emailInput.setError(fragment.getString(R.string.label_feedback_error_form_email));
                    fragment.emailInput.requestFocus();
                    return;
                }
                // Set before the request is built, so taps that arrive while it is pending hit the
                // guard above.
                fragment.submitting = true;
                fragment.updateSubmitState();

                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("clientId", "YOUR_CLIENT_ID")
                        .addFormDataPart("accountId", Long.toString(App.getInstance().getId()))
                        .addFormDataPart("accessToken",
                                App.getInstance().getId() != 0 && App.getInstance().getAccessToken() != null
                                        ? App.getInstance().getAccessToken() : "")
                        .addFormDataPart("category", category)
                        .addFormDataPart("message", message)
                        .addFormDataPart("email", email)
                        .addFormDataPart("reportedUserId", Long.toString(fragment.reportedUserId))
                        .addFormDataPart("chatId", Integer.toString(fragment.chatId))
                        .addFormDataPart("appVersion", "3.9.9 (165)")
                        .addFormDataPart("deviceModel", Build.MANUFACTURER + " " + Build.MODEL)
                        .addFormDataPart("osVersion", Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")")
                        .addFormDataPart("language", Locale.getDefault().toLanguageTag());

                // The image is attached only outside the child-safety category and only when the
                // file still exists; it is always labelled image/jpeg.
                if (!"child_safety".equals(category)
                        && fragment.attachedFile != null
                        && fragment.attachedFile.exists()) {
                    builder.addFormDataPart("uploaded_file", fragment.attachedFile.getName(), RequestBody.create(fragment.attachedFile, MediaType.parse("image/jpeg")));
                }

                // A new client is built per submit, with a shorter connect timeout than write and
                // read timeouts to allow for image uploads.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();

                Request request = new Request.Builder()
                        .url(App.apiUrl("https://api.example/api/v2/method/feedback.send.inc.php"))
                        .addHeader("Accept", "application/json")
                        .post(builder.build())
                        .build();

                // enqueue runs the call off the main thread, so onClick returns at once; the
                // result is handed to handleSubmitResult on the main thread. A reply without an
                // "error" key, or one that cannot be read, counts as a failure.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        fragment.mainHandler.post(() -> FeedbackFragment.handleSubmitResult(fragment, false, 0));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        boolean success = false;
                        int errorCode = 0;
                        try {
                            JSONObject json = new JSONObject(AppHelpers.bodyText(response));
                            success = !json.optBoolean("error", true);
                            errorCode = json.optInt("error_code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final boolean sent = success;
                        final int code = errorCode;
                        fragment.mainHandler.post(() -> FeedbackFragment.handleSubmitResult(fragment, sent, code));
                    }
                });
                break;
        }
    }
}
