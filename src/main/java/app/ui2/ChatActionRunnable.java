/*
 * Runs one of four chat actions for ChatFragment, chosen by the action number given at
 * construction: starting a call notification request, sending typed text or an attached image,
 * sending the message directly, or jumping the list to its last item. It shares the fragment's
 * loading and loadingMore flags with ChatResponseHandler, which clears them when replies arrive.
 */
package app.ui2;

import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.R.string;
import th.tortanix.beechat.app.App;

import app.net.AppHelpers;

public final class ChatActionRunnable implements Runnable {
    public final int action;
    public final ChatFragment chatFragment;

    public ChatActionRunnable(ChatFragment chatFragment, int action) {
        this.action = action;
        this.chatFragment = chatFragment;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0: {
                ChatFragment chatFragment0 = this.chatFragment;
                // loadingMore stays true until ChatResponseHandler type 8 or 9 resets it, so
                // repeated taps send only one request at a time.
                if(chatFragment0.loadingMore) {
                    return;
                }
                boolean z = chatFragment0.isAdded();
                if(z) {
                    chatFragment0.loadingMore = true;
                    // Success goes to type 8, which opens the call screen, and errors to type 9,
                    // which only logs.
                    ChatResponseHandler chatFragment$ChatResponseHandler0 = new ChatResponseHandler(chatFragment0, 8);
                    ChatResponseHandler chatFragment$ChatResponseHandler1 = new ChatResponseHandler(chatFragment0, 9);
                    ChatNotifyRequest chatNotifyRequest0 = new ChatNotifyRequest(chatFragment0, chatFragment$ChatResponseHandler0, chatFragment$ChatResponseHandler1);
                    App.getInstance().addToRequestQueue(chatNotifyRequest0);
                }
                return;
            }
            case 1: {
                ChatFragment chatFragment1 = this.chatFragment;
                if(App.getInstance().isConnected()) {
                    // The trimmed text is stored on the fragment before sending, so the reply
                    // handler can put it back into the input if the server rejects it.
                    chatFragment1.messageText = chatFragment1.messageInput.getText().toString().trim();
                    // An empty imagePath means a text-only message, which needs at least one
                    // non-space character; an attached image is uploaded even with no text.
                    if(chatFragment1.imagePath.length() == 0) {
                        if(chatFragment1.messageText.length() > 0) {
                            chatFragment1.loading = true;
                            chatFragment1.sendMessage();
                        }
                        else {
                            Toast toast0 = Toast.makeText(chatFragment1.getActivity(), chatFragment1.getText(string.chat_message_required), 0);
                            toast0.setGravity(17, 0, 0);
                            toast0.show();
                        }
                    }
                    else {
                        chatFragment1.loading = true;
                        chatFragment1.showProgress();
                        // The upload always reads the fixed file msg.jpg from the fragment's image
                        // directory, not the path in imagePath.
                        File file0 = new File(chatFragment1.getImageDirectory(), "msg.jpg");
                        try {
                            RequestBody requestBody0 = RequestBody.create(file0, MediaType.parse("image/jpeg"));
                            // Multipart form with the file under uploaded_file plus the account id
                            // and access token.
                            RequestBody requestBody1 = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("uploaded_file", file0.getName(), requestBody0).addFormDataPart("accountId", Long.toString(App.getInstance().getId())).addFormDataPart("accessToken", App.getInstance().getAccessToken()).build();
                            Request request0 = new Request.Builder().url(App.apiUrl("https://api.service.example/api/v2/method/msg.uploadImg.inc.php")).addHeader("Accept", "application/json;").post(requestBody1).build();
                            // The call runs asynchronously on OkHttp's threads. Back on the UI
                            // thread, an uploaded image's imgUrl is sent as the message image;
                            // a failure or an error reply only clears loading and the dialog.
                            chatFragment1.httpClient.newCall(request0).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Log.e("ChatFragment", "upload failed: " + e.getMessage());
                                    onUploaded("");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String body = AppHelpers.bodyText(response);
                                    String imgUrl = "";
                                    try {
                                        JSONObject json = new JSONObject(body);
                                        if (!json.getBoolean("error")) {
                                            imgUrl = json.optString("imgUrl", "");
                                        }
                                    } catch (JSONException e) {
                                        Log.e("ChatFragment", "upload reply: " + e.getMessage());
                                    }
                                    onUploaded(imgUrl);
                                }

                                private void onUploaded(final String imgUrl) {
                                    if (!chatFragment1.isAdded()) {
                                        return;
                                    }
                                    chatFragment1.requireActivity().runOnUiThread(() -> {
                                        chatFragment1.dismissProgress();
                                        if (imgUrl.length() > 0) {
                                            chatFragment1.messageImageUrl = imgUrl;
                                            chatFragment1.sendMessage();
                                        } else {
                                            chatFragment1.loading = false;
                                        }
                                    });
                                }
                            });
                        }
                        catch(Exception exception0) {
                            // Any exception while building or enqueuing the request resets loading
                            // and the dialog so the screen is not left busy.
                            chatFragment1.loading = false;
                            chatFragment1.dismissProgress();
                            Log.e("ChatFragment", "upload exception: " + exception0.getMessage());
                        }
                    }
                }
                else {
                    Toast toast1 = Toast.makeText(chatFragment1.getActivity(), chatFragment1.getText(string.no_connection), 0);
                    toast1.setGravity(17, 0, 0);
                    toast1.show();
                }
                return;
            }
            case 2: {
                // Sends without the connection and empty-text checks of action 1.
                this.chatFragment.sendMessage();
                return;
            }
            default: {
                // Selects the last adapter position; on an empty adapter this is -1.
                this.chatFragment.messagesList.setSelection(this.chatFragment.messageAdapter.getCount() - 1);
            }
        }
    }
}
