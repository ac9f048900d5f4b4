/*
 * Runs a one-to-one chat screen as a retained fragment. It reads the chat and peer details from
 * the host activity's intent, loads the conversation through the app-wide request queue, and lets
 * the user send text, a sticker, or one gallery or camera image. Screen state lives in public
 * fields, so the listener, receiver and request objects built with this fragment as an argument
 * can reach it. onCreateView registers four broadcast receivers that onDestroyView unregisters.
 * onResume and onPause save and restore the window's soft input mode around the keyboard handling.
 * Picked and captured images all pass through one fixed JPEG file, which is downsampled before it
 * is previewed.
 */
package app.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.material.snackbar.Snackbar;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconsPopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.ChatItem;

import app.ads.AdManager;
import app.chat.ChatAdapter;
import app.chat.MultiTypeAdapter;
import constants.AppConstants;
import dialog.ActionListDialogFragment;
import app.dispatch.TaskDispatcher;
import helper.GiftUtils;
import app.net.AppHelpers;
import app.net.PermissionRequester;
import tasks.TaskRunner;

public class ChatFragment extends Fragment implements AppConstants {

    /**
     * Built in the field initializer with this fragment as its argument; onOptionsItemSelected
     * hands the add-action task to its requestPermissions instead of running the task directly.
     */
    public final PermissionRequester taskRunner = new PermissionRequester(this);
    public RelativeLayout chatContainer;
    public RelativeLayout offlineContainer;
    public LinearLayout contentContainer;
    public ProgressDialog progressDialog;
    public ListView messagesList;
    /**
     * Backing list of messageAdapter: onCreate gives the adapter this same instance, so a row
     * appears by adding here and then calling notifyDataSetChanged. It is a raw list, and
     * markMessagesSeen casts its elements to ChatItem.
     */
    public ArrayList chatItems;
    public MultiTypeAdapter stickerAdapter;
    /**
     * Shared in the same way with stickerAdapter. Both are recreated in every onCreateView, so
     * after each view recreation showStickers finds an empty adapter and fetches the stickers
     * again.
     */
    public ArrayList stickers;
    /**
     * When true, a sticker reply is added to the stickers already listed instead of replacing
     * them; nothing turns it on, so each fetch starts from an empty list.
     */
    public boolean appendMode = false;
    public ImageView stickersButton;
    public EmojiconEditText messageInput;
    public ChatAdapter messageAdapter;
    public RecyclerView stickersRecycler;
    public ImageView attachButton;
    public LinearLayout emojiContainer;
    public LinearLayout stickersContainer;
    public ImageView toggleButton;
    public LinearLayout actionsContainer;
    public ImageView galleryButton;
    public ImageView sendStickerButton;
    public Uri imageUri;
    public Uri cameraImageUri;
    public ImageView cameraButton;
    public LinearLayout imagePreviewContainer;
    public ImageView imagePreview;
    /**
     * Filled from getStringExtra in onCreate and used as the activity title, so it can become null
     * when the extra is absent; unlike the registration ids, it is not reset to an empty string.
     */
    public String withProfile = "";
    /**
     * Draft of the next outgoing message; sendMessage reads these three values and then clears the
     * image and sticker parts.
     */
    public String messageText = "";
    public String messageImageUrl = "";
    public String stickerImageUrl = "";
    public int chatId = 0;
    public int pendingCount = 0;
    /**
     * Incremented once per sendMessage call.
     */
    public int sentCount = 0;
    public int position = 0;
    public long profileId = 0;
    /**
     * A non-zero value makes the next send a sticker message; sendMessage puts it back to 0
     * afterwards.
     */
    public long stickerId = 0;
    /**
     * The previous* fields hold a snapshot of the draft, taken at the start of sendMessage before
     * the draft fields are cleared.
     */
    public long previousStickerId = 0;
    public String previousText = "";
    public String previousImageUrl = "";
    public String previousStickerUrl = "";
    /**
     * Gates the add menu action and sets the alpha of its icon in onPrepareOptionsMenu.
     */
    public boolean canSend = true;
    /**
     * These boxed flags are written in onSaveInstanceState, read back in onCreateView, and
     * auto-unboxed in if statements, so none of them may be null.
     */
    public Boolean stickersVisible = false;
    public Boolean actionsVisible = false;
    public Boolean imageVisible = false;
    /**
     * All four receivers are created and registered in every onCreateView and unregistered in
     * onDestroyView, so registrations stay paired with the view's lifetime.
     */
    public ChatBroadcastReceiver typingStartReceiver;
    public ChatBroadcastReceiver typingEndReceiver;
    public ChatBroadcastReceiver seenReceiver;
    public ChatBroadcastReceiver chatReceiver;
    /**
     * Both default to 0 when the intent lacks them. getOtherUserId reads both, and runWithQuota
     * reads toUserId.
     */
    public long fromUserId = 0, toUserId = 0;
    /**
     * An empty string means no image is pending. Because the instance is retained, a non-empty
     * path survives view recreation and onCreateView shows the preview again.
     */
    public String imagePath = "";
    /**
     * Shared initial value for the flags below.
     */
    public final Boolean defaultFalse = false;
    public Boolean loading = defaultFalse;
    public Boolean restoring = defaultFalse;
    public Boolean preloading = defaultFalse;
    public Boolean resumed = true;
    public Boolean emojiVisible = defaultFalse;
    /**
     * sendMessage clears this flag; if it is still set when the fragment detaches, onDetach calls
     * sendTyping(28).
     */
    public Boolean typingSent = defaultFalse;
    /**
     * onCreate replaces null extras with empty strings, so these fields are never null after
     * onCreate.
     */
    public String androidFcmRegId = "", iosFcmRegId = "";
    public View headerView;
    public String withUsername = "", withFullname = "", withPhotoUrl = "";
    public int withState = 0, withVerified = 0;
    /**
     * The client's protocol list is restricted to HTTP/1.1.
     */
    public final OkHttpClient httpClient = new OkHttpClient.Builder()
        .protocols(Arrays.asList(Protocol.HTTP_1_1))
        .build();
    /**
     * Created in onCreateView; hideKeyboard dismisses it before hiding the keyboard.
     */
    public EmojiconsPopup attachPopup;
    /**
     * Captured in onResume before the fragment sets its own mode, and written back in onPause.
     */
    public int savedSoftInputMode = 0;
    /**
     * While this is true, the add action does nothing.
     */
    public boolean loadingMore = false;

    /**
     * Walks the top-level items by index and applies the same visibility to each; an empty menu
     * leaves the loop at once.
     */
    public static void setMenuItemsVisible(Menu menu, boolean visible) {
        int i = 0;
        while (i < menu.size()) {
            menu.getItem(i).setVisible(visible);
            i++;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a fixed msg.jpg inside the same app-specific
     * Pictures subfolder that getImageDirectory returns, replacing any earlier pick. The path is
     * returned whether or not the write succeeded; a failure only shows up as a toast when the
     * file cannot be opened, or as a stack trace on an I/O error.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Pictures" + "/" + "Beechat");
        // mkdirs creates both nested levels of the subfolder when they are missing.
        if (!file.exists())
            file.mkdirs();
        File file2 = new File(file, "msg.jpg");
        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();

        } catch (FileNotFoundException e) {
            Toast.makeText(context, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file2.getAbsolutePath();
    }

    /**
     * Does nothing when the fragment is detached or the target is null. Focus is requested first
     * so that the input method attaches to the target. The controller attached to the view is
     * preferred, and InputMethodManager with SHOW_IMPLICIT is the fallback.
     */
    public final void showKeyboard(View target) {
        if (!this.isAdded() || target == null)
            return;
        target.requestFocus();
        WindowInsetsControllerCompat fallback = ViewCompat.getWindowInsetsController(target);
        if (fallback != null) {
            fallback.show(WindowInsetsCompat.Type.ime());
        } else {
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shown only while the fragment is attached. The grant and settings buttons share
     * ProfileMenuClickListener and are told apart by the integers 2 and 3; cancel has no listener,
     * so it only dismisses the dialog.
     */
    public final void showRationaleDialog() {
        if (this.isAdded() && this.getActivity() != null) {
            new AlertDialog.Builder(this.getActivity())
                .setTitle(R.string.dialog_title_permission_required)
                .setMessage(R.string.dialog_message_permission_required)
                .setPositiveButton(R.string.btn_grant, new ProfileMenuClickListener(this, 2))
                .setNeutralButton(R.string.btn_settings, new ProfileMenuClickListener(this, 3))
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
        }
    }

    /**
     * Swaps the input row for the sticker grid; hideStickers reverses each visibility change made
     * here.
     */
    public final void showStickers() {
        this.stickersVisible = true;
        // The fetch runs only when the adapter is empty. Responses go to ChatResponseHandler cases
        // 13 and 14, and a custom retry policy is attached.
        if (this.stickerAdapter.getItemCount() == 0) {
            Request req = new AuthenticatedRequest(
                Request.Method.POST, "https://api.chatservice.example/api/v2/method/stickers.get.inc.php", null,
                new ChatResponseHandler(this, 13), new ChatResponseHandler(this, 14));
            req.setRetryPolicy(new AdManager(12));
            App.getInstance().addToRequestQueue(req);
        }
        this.stickersContainer.setVisibility(View.VISIBLE);
        // hideActions sets the toggle to the arrow background, so the next line has to come after
        // it for the keyboard background to remain.
        this.hideActions();
        this.toggleButton.setBackgroundResource(R.drawable.btn_toggle_keyboard_chat_background);
        this.hideKeyboard();
        this.attachButton.setVisibility(View.GONE);
        this.messageInput.setVisibility(View.GONE);
        this.stickersButton.setVisibility(View.GONE);
    }

    /**
     * The isShowing check keeps a second call from showing the dialog again.
     */
    public final void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    /**
     * Queues the update without waiting for it; ChatResponseHandler cases 10 and 17 receive the
     * result. onDetach calls this method.
     */
    public final void markOffline() {
        ChatUpdateRequest request = new ChatUpdateRequest(this,
            new ChatResponseHandler(this, 10), new ChatResponseHandler(this, 17));
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Either id equal to 1 skips the quota check. For example, with toUserId 1 the task runs
     * immediately even when no quota is left. Otherwise the task is handed to a TaskDispatcher for
     * the refresh, and it is not run here.
     */
    public final void runWithQuota(Runnable onSuccess) {
        // Without remaining quota, refresh it first and let the dispatcher continue
        if (this.toUserId != 1 && this.profileId != 1 && !App.getInstance().hasMessageQuota()) {
            App.getInstance().refreshQuota(new TaskDispatcher(11, this, onSuccess));
            return;
        }
        onSuccess.run();
    }

    /**
     * Uses the activity's platform FragmentManager, not the AndroidX one, so getActivity must be
     * non-null when this is called.
     */
    public final void showImageChooser() {
        FragmentManager fm = getActivity().getFragmentManager();
        ActionListDialogFragment dialog = new ActionListDialogFragment(0);
        dialog.show(fm, "alert_dialog_image_choose");
    }

    /**
     * Returns early without an activity or a target. Unlike showKeyboard, this builds a
     * window-level controller from the decor view and then also calls InputMethodManager directly.
     */
    public final void showInputMethod(View target) {
        if (target == null || this.getActivity() == null) {
            return;
        }
        View decorView = getActivity().getWindow().getDecorView();
        Window window = getActivity().getWindow();
        // On API 30 and later the window's own insets controller backs the compat controller; on
        // earlier levels it works through the window.
        WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, decorView);
        windowInsetsControllerCompat.show(WindowInsetsCompat.Type.ime());

        InputMethodManager imm = (InputMethodManager) this.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }

        // On API 35 and later, a runnable holding the input method manager is also posted 200 ms
        // after this call.
        if (Build.VERSION.SDK_INT >= 35) {
            if (imm != null) {
                target.postDelayed(() -> imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT), 200);
            }
        }
    }

    /**
     * The first non-zero id that differs from the signed-in user wins, checked in the order
     * profileId, fromUserId, toUserId. For example, with own id 5, profileId 0, fromUserId 5 and
     * toUserId 9, the result is 9. When no id qualifies the result is 0, and callers treat that as
     * no peer.
     */
    public final long getOtherUserId() {
        long me = App.getInstance().getId();
        if (this.profileId != 0 && this.profileId != me) return this.profileId;
        if (this.fromUserId != 0 && this.fromUserId != me) return this.fromUserId;
        if (this.toUserId != 0 && this.toUserId != me) return this.toUserId;
        return 0;
    }

    /**
     * saveBitmap and compressImage write into this same directory, and both image paths in
     * onActivityResult read msg.jpg from it.
     */
    public final File getImageDirectory() {
        File dir = new File(this.requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Pictures" + "/" + "Beechat");
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Resets the toggle to the arrow background that marks the collapsed actions panel.
     */
    public final void hideActions() {
        this.actionsVisible = false;
        this.actionsContainer.setVisibility(View.GONE);
        this.toggleButton.setBackgroundResource(R.drawable.btn_toggle_actions_arrow_background);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 6: image picked from the gallery, 7: photo taken with the camera
        if (requestCode == 6 && resultCode == Activity.RESULT_OK && data != null) {

            this.imageUri = data.getData();
            Context ctx = this.requireContext();
            Uri uri = this.imageUri;
            String resolvedPath = null;

            // Only URIs with an authority are decoded and copied. With a null authority,
            // resolvedPath stays null, so the later branch clears the image.
            if (uri.getAuthority() != null) {
                java.io.InputStream stream = null;

                try {
                    stream = ctx.getContentResolver().openInputStream(uri);
                    // The picture is decoded at full size and saved at quality 100; compressImage
                    // then downsamples that copy.
                    Bitmap bmp = BitmapFactory.decodeStream(stream);
                    if (bmp != null) {
                        resolvedPath = saveBitmap(ctx, bmp);
                    }
                } catch (java.io.FileNotFoundException ex) {
                    ex.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (java.io.IOException ignored) {
                        }
                    }
                }
            }

            this.imagePath = resolvedPath;
            try {
                // In this path the source and the destination are the same msg.jpg. That works
                // because compressImage finishes decoding before it opens the output stream.
                if (this.imagePath != null && this.compressImage(this.imagePath, "msg.jpg").booleanValue()) {
                    this.imagePath = new File(this.getImageDirectory(), "msg.jpg").getAbsolutePath();
                    // ImageView skips reloading when it is given a URI equal to its current one.
                    // Clearing it first forces the rewritten file to load.
                    this.imagePreview.setImageURI(null);
                    this.imagePreview.setImageURI(FileProvider.getUriForFile(this.getActivity(), this.getActivity().getPackageName() + ".fileprovider", new File(this.imagePath)));
                    this.showImagePreview();
                } else {
                    this.imageUri = null;
                    this.imagePath = "";
                    this.hideImagePreview();
                }
            } catch (Exception ex) {
                this.imageUri = null;
                this.imagePath = "";
                this.hideImagePreview();
                Log.e("ChatFragment", "OnSelectPostImage: " + ex.getMessage());
            }
        }

        else if (requestCode == 7) {
            this.getActivity();
            if (resultCode == Activity.RESULT_OK) {
                try {
                    this.imagePath = new File(this.getImageDirectory(), "msg.jpg").getAbsolutePath();
                    this.compressImage(this.imagePath, "msg.jpg");
                    this.imagePreview.setImageURI(null);
                    this.imagePreview.setImageURI(FileProvider.getUriForFile(this.getActivity(), this.getActivity().getPackageName() + ".fileprovider", new File(this.imagePath)));
                    this.showImagePreview();
                } catch (Exception ex) {
                    this.imageUri = null;
                    this.imagePath = "";
                    this.hideImagePreview();
                    Log.v("ChatFragment", "OnCameraCallBack: " + ex.getMessage());
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as chatItems, imagePath and the adapters across
        // configuration changes; onCreateView rebuilds only the views from them.
        this.setRetainInstance(true);
        this.setHasOptionsMenu(true);

        // The dialog is not cancelable, so it stays until dismissProgress runs.
        this.progressDialog = new ProgressDialog(this.getActivity());
        this.progressDialog.setMessage(this.getString(R.string.processing));
        this.progressDialog.setCancelable(false);

        Intent intent = this.getActivity().getIntent();
        // Missing numeric extras default to 0 and missing strings become null.
        this.position = intent.getIntExtra("position", 0);
        this.chatId = intent.getIntExtra("chatId", 0);
        this.profileId = intent.getLongExtra("profileId", 0);
        this.withProfile = intent.getStringExtra("withProfile");
        this.androidFcmRegId = intent.getStringExtra("with_android_fcm_regId");
        this.iosFcmRegId = intent.getStringExtra("with_ios_fcm_regId");
        this.withUsername = intent.getStringExtra("with_user_username");
        this.withFullname = intent.getStringExtra("with_user_fullname");
        this.withPhotoUrl = intent.getStringExtra("with_user_photo_url");
        this.withState = intent.getIntExtra("with_user_state", 0);
        this.withVerified = intent.getIntExtra("with_user_verified", 0);
        intent.getBooleanExtra("blocked", false);
        this.fromUserId = intent.getLongExtra("fromUserId", 0L);
        this.toUserId = intent.getLongExtra("toUserId", 0L);

        this.chatItems = new ArrayList();

        FragmentActivity ctx = this.getActivity();
        ArrayList items = this.chatItems;
        // The adapter receives the same list object as chatItems, so the two must stay in step.
        ChatAdapter adapter = new ChatAdapter();
        adapter.imageLoader = App.getInstance().getImageLoader();
        adapter.activity = ctx;
        adapter.messages = items;
        this.messageAdapter = adapter;

        // Null regIds are replaced with empty strings here so later code never sees null.
        if (this.androidFcmRegId == null) {
            this.androidFcmRegId = "";
        }

        if (this.iosFcmRegId == null) {
            this.iosFcmRegId = "";
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first means that only the profile menu's items remain before it is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_profile, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        View inputAreaView = view.findViewById(R.id.input_area);
        // The listener is built with the input area's original bottom padding, so inset changes
        // are applied on top of that value rather than added to it repeatedly.
        // The bottom padding becomes that value plus the larger of the system bar and keyboard
        // insets.
        if (inputAreaView != null) {
            int padBottom = inputAreaView.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(inputAreaView, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), padBottom + Math.max(bars.bottom, ime.bottom));
                return insets;
            });
            ViewCompat.requestApplyInsets(inputAreaView);
        }

        FragmentActivity act = this.getActivity();
        // The popup is created and initialized before its listeners are assigned.
        this.attachPopup = new EmojiconsPopup(view, act);
        this.attachPopup.setSizeForSoftKeyboard();
        this.attachPopup.setOnEmojiconClickedListener(new DigitInputListener(this));
        // Backspace in the popup deletes from the message as the delete key would.
        this.attachPopup.setOnEmojiconBackspaceClickedListener(v -> this.messageInput.dispatchKeyEvent(
                new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE)));
        // Closing the popup gives the emoji button its emoji background back.
        this.attachPopup.setOnDismissListener(() -> this.attachButton.setBackgroundResource(2131231980));
        this.attachPopup.setOnSoftKeyboardOpenCloseListener(new ConnectHandler(this, 1));

        // Restored flags come from onSaveInstanceState; the fresh branch sets every flag to false
        // instead.
        if (savedInstanceState != null) {
            this.restoring = savedInstanceState.getBoolean("restore");
            this.loading = savedInstanceState.getBoolean("loading");
            this.preloading = savedInstanceState.getBoolean("preload");
            this.stickersVisible = savedInstanceState.getBoolean("stickers_container_visible");
            this.actionsVisible = savedInstanceState.getBoolean("actions_container_visible");
            this.imageVisible = savedInstanceState.getBoolean("img_container_visible");

            this.stickers = new ArrayList();
            this.getActivity();
            MultiTypeAdapter adapter = new MultiTypeAdapter(this.stickers);
            this.stickerAdapter = adapter;
        } else {
            this.stickers = new ArrayList();
            this.getActivity();
            MultiTypeAdapter adapter = new MultiTypeAdapter(this.stickers);
            this.stickerAdapter = adapter;

            // Only a fresh creation registers this chat as the current one with App.
            App.getInstance().setCurrentChatId(this.chatId);

            this.restoring = false;
            this.loading = false;
            this.preloading = false;
            this.stickersVisible = false;
            this.actionsVisible = false;
            this.imageVisible = false;
        }

        this.typingStartReceiver = new ChatBroadcastReceiver(this, 0);
        IntentFilter typingStartFilter = new IntentFilter("ru.ifsoft.chat.typing_start");
        ContextCompat.registerReceiver(this.requireContext(), this.typingStartReceiver, typingStartFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        this.typingEndReceiver = new ChatBroadcastReceiver(this, 1);
        IntentFilter typingEndFilter = new IntentFilter("ru.ifsoft.chat.typing_end");
        ContextCompat.registerReceiver(this.requireContext(), this.typingEndReceiver, typingEndFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        this.seenReceiver = new ChatBroadcastReceiver(this, 2);
        IntentFilter seenFilter = new IntentFilter("ru.ifsoft.chat.seen");
        ContextCompat.registerReceiver(this.requireContext(), this.seenReceiver, seenFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        this.chatReceiver = new ChatBroadcastReceiver(this, 3);
        IntentFilter chatFilter = new IntentFilter("ru.ifsoft.chat.chat");
        ContextCompat.registerReceiver(this.requireContext(), this.chatReceiver, chatFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        this.progressDialog = new ProgressDialog(this.getActivity());
        this.progressDialog.setMessage(this.getString(R.string.processing));
        this.progressDialog.setCancelable(false);

        // A deletion that was still in progress when the view was recreated shows the progress
        // dialog again.
        if (this.loading) {
            this.showProgress();
        }

        this.chatContainer = view.findViewById(R.id.chat_container);
        this.offlineContainer = view.findViewById(R.id.offline_container);
        this.contentContainer = view.findViewById(R.id.input_area);

        this.stickersButton = view.findViewById(R.id.stickers_btn);
        this.messageInput = view.findViewById(R.id.message_input);
        this.stickersButton.setOnClickListener(new ChatClickListener(this, 4));

        this.messagesList = view.findViewById(R.id.messages_list);
        // Mode 1 is the normal transcript mode: the list follows new items only while it is
        // already scrolled to the bottom.
        this.messagesList.setTranscriptMode(1);

        this.headerView = this.getActivity().getLayoutInflater().inflate(R.layout.view_chat_header_footer, null);
        LinearLayout headerLayout = this.headerView.findViewById(R.id.header_layout);
        // The header is added before setAdapter, which older platform versions require, and it
        // stays hidden until other code shows it.
        this.messagesList.addHeaderView(this.headerView);
        this.headerView.setVisibility(View.GONE);
        this.messagesList.setAdapter(this.messageAdapter);
        this.messagesList.setOnItemClickListener(new ChatItemClickListener(this));

        this.stickersRecycler = view.findViewById(R.id.stickers_holder);
        this.getActivity();
        // The helper supplies the column count for the sticker grid.
        int spanCount = AppHelpers.getGridColumnsWide(this.getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), spanCount);
        this.stickersRecycler.setLayoutManager(layoutManager);
        this.stickersRecycler.setHasFixedSize(true);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        this.stickersRecycler.setItemAnimator(animator);
        this.stickersRecycler.setAdapter(this.stickerAdapter);

        this.stickerAdapter.extra = new ChatResponseHandler(this, 18);

        this.toggleButton = view.findViewById(R.id.actions_toggle_btn);
        this.emojiContainer = view.findViewById(R.id.emoji_container);
        this.emojiContainer.setVisibility(View.GONE);

        this.galleryButton = view.findViewById(R.id.btnGallery);
        this.sendStickerButton = view.findViewById(R.id.sendSticker);

        this.attachButton = view.findViewById(R.id.attach_btn);
        this.cameraButton = view.findViewById(R.id.btnCamera);
        this.imagePreview = view.findViewById(R.id.imgImagePreview);
        this.imagePreviewContainer = view.findViewById(R.id.img_container);
        this.imagePreviewContainer.setVisibility(View.GONE);
        this.stickersContainer = view.findViewById(R.id.stickers_container);
        this.stickersContainer.setVisibility(View.GONE);
        this.actionsContainer = view.findViewById(R.id.actions_container);
        this.actionsContainer.setVisibility(View.GONE);

        this.cameraButton.setOnClickListener(new ChatClickListener(this, 5));
        this.toggleButton.setOnClickListener(new ChatClickListener(this, 6));
        this.sendStickerButton.setOnClickListener(new ChatClickListener(this, 7));
        this.galleryButton.setOnClickListener(new ChatClickListener(this, 0));

        // A pending image kept by the retained instance is shown again in the new view.
        if (this.imagePath != null && this.imagePath.length() > 0) {
            this.imagePreview.setImageURI(FileProvider.getUriForFile(this.getActivity(), this.getActivity().getPackageName() + ".fileprovider", new File(this.imagePath)));
            this.showImagePreview();
        }

        if (this.actionsVisible) {
            this.actionsVisible = true;
            this.actionsContainer.setVisibility(View.VISIBLE);
            this.toggleButton.setBackgroundResource(R.drawable.btn_toggle_keyboard_chat_background);
        }

        // Restoring an open sticker panel calls showStickers, which refetches because the new
        // adapter is empty.
        if (this.stickersVisible) {
            this.showStickers();
        }

        this.attachButton.setOnClickListener(new ChatClickListener(this, 1));

        DigitInputListener backListener = new DigitInputListener(this);
        this.messageInput.setOnEditTextImeBackListener(backListener);

        // The peer is told when typing starts (27) and when the field is emptied again (28).
        this.messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && !typingSent) {
                    typingSent = true;
                    sendTyping(27);
                } else if (s.length() == 0 && typingSent) {
                    typingSent = false;
                    sendTyping(28);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (this.emojiVisible) {
            this.emojiContainer.setVisibility(View.VISIBLE);
        } else {
            this.emojiContainer.setVisibility(View.GONE);
        }

        this.messageInput.setFocusable(true);
        this.messageInput.setFocusableInTouchMode(true);

        this.messageInput.setOnClickListener(new ChatClickListener(this, 2));
        // Focusing the message field closes the actions and sticker panels, as a tap on it does.
        this.messageInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                new ChatClickListener(this, 2).onClick(v);
            }
        });

        // On a fresh view the input area stays hidden and chatContainer is shown while the chat
        // loads, with preloading set to true. A restored view shows the input at once unless that
        // load is still pending. Without a connection only the offline container is visible.
        if (!this.restoring) {
            if (App.getInstance().isConnected()) {
                this.contentContainer.setVisibility(View.GONE);
                this.offlineContainer.setVisibility(View.GONE);
                this.chatContainer.setVisibility(View.VISIBLE);

                this.preloading = true;
                ChatResponseHandler chatListener = new ChatResponseHandler(this, 4);
                ChatResponseHandler chatErrorListener = new ChatResponseHandler(this, 5);

                ChatGetRequest chatReq = new ChatGetRequest(this, chatListener, chatErrorListener);
                // 500 seconds becomes 500000 ms. With one retry and a backoff multiplier of 1.0,
                // the second attempt gets the same timeout.
                int timeoutMs = (int) TimeUnit.SECONDS.toMillis(500L);
                DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, 1, 1.0f);

                chatReq.setRetryPolicy(retryPolicy);
                App.getInstance().addToRequestQueue(chatReq);
            } else {
                this.contentContainer.setVisibility(View.GONE);
                this.chatContainer.setVisibility(View.GONE);
                this.offlineContainer.setVisibility(View.VISIBLE);
            }
        } else if (App.getInstance().isConnected()) {
            // preloading stays true until showChatView clears it, so a view recreated mid-load
            // keeps waiting for that load.
            if (!this.preloading) {
                this.showChatView();
            } else {
                this.contentContainer.setVisibility(View.GONE);
                this.offlineContainer.setVisibility(View.GONE);
                this.chatContainer.setVisibility(View.VISIBLE);
            }
        } else {
            this.contentContainer.setVisibility(View.GONE);
            this.chatContainer.setVisibility(View.GONE);
            this.offlineContainer.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.getActivity().unregisterReceiver(this.chatReceiver);
        this.getActivity().unregisterReceiver(this.seenReceiver);
        this.getActivity().unregisterReceiver(this.typingStartReceiver);
        this.getActivity().unregisterReceiver(this.typingEndReceiver);

        this.dismissProgress();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.markOffline();
        if (this.typingSent) {
            this.sendTyping(28);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_send_gift) {
            // The gift screen opens only when getOtherUserId finds a peer.
            long otherUser = this.getOtherUserId();
            if (otherUser != 0) {
                GiftUtils.openSendGift(this.getActivity(), otherUser);
            }
            return true;
        }

        if (id == R.id.action_add) {
            // When sending is not allowed, a toast explains that the quota is empty and no
            // permission request is made.
            if (!this.canSend) {
                Toast.makeText(this.getActivity(), this.getString(R.string.text_message_quota_empty), Toast.LENGTH_SHORT).show();
                return true;
            }
            if (!this.loadingMore) {
                ChatActionRunnable task = new ChatActionRunnable(this, 0);
                this.taskRunner.requestPermissions(task);
            }
            return true;
        }

        if (id == R.id.action_delete_account) {
            // Setting loading before the request means a recreation during the request shows the
            // progress dialog again; ChatResponseHandler cases 2 and 3 receive the result.
            this.loading = true;
            this.showProgress();

            RemoveChatRequest delReq = new RemoveChatRequest(this,
                new ChatResponseHandler(this, 2), new ChatResponseHandler(this, 3));
            App.getInstance().addToRequestQueue(delReq);
            return true;
        }

        if (id == R.id.action_block_user) {
            // The reason list and the mute dialog both require an attached fragment and a non-zero
            // profileId; otherwise the item is consumed silently.
            if (this.isAdded() && this.getActivity() != null && this.profileId != 0) {
                String[] hintsArr = new String[]{
                    this.getString(R.string.report_reason_1),
                    this.getString(R.string.report_reason_2),
                    this.getString(R.string.report_reason_3),
                    this.getString(R.string.report_reason_4),
                    this.getString(R.string.complain_reason_1),
                    this.getString(R.string.complain_reason_2)
                };

                new AlertDialog.Builder(this.getActivity())
                    .setTitle(R.string.action_block_user)
                    .setItems(hintsArr, new ProfileMenuClickListener(this, 0))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            }
            return true;
        }

        if (id == R.id.action_mute_notifications) {
            if (this.isAdded() && this.getActivity() != null && this.profileId != 0) {
                new AlertDialog.Builder(this.getActivity())
                    .setTitle(R.string.action_mute_notifications)
                    .setMessage(R.string.mute_notifications_message)
                    .setPositiveButton(R.string.btn_mute, new ProfileMenuClickListener(this, 1))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared before the isAdded check, so the flag is updated even for a detached fragment.
        this.resumed = false;
        if (!this.isAdded()) {
            return;
        }

        if (this.messageInput != null) {
            WindowInsetsControllerCompat compat = ViewCompat.getWindowInsetsController(this.messageInput);
            if (compat != null) {
                compat.hide(WindowInsetsCompat.Type.ime());
            } else {
                InputMethodManager imm = (InputMethodManager) this.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(this.messageInput.getWindowToken(), 0);
                }
            }
        }
        // Puts back the mode that onResume saved, so the host activity regains its own keyboard
        // behaviour.
        this.requireActivity().getWindow().setSoftInputMode(this.savedSoftInputMode);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (App.getInstance().isConnected()) {
            if (!this.preloading) {
                this.getActivity().setTitle(this.withProfile);
                setMenuItemsVisible(menu, true);

                MenuItem actionAddItem = menu.findItem(R.id.action_add);
                if (actionAddItem != null && actionAddItem.getIcon() != null) {
                    actionAddItem.getIcon().mutate().setAlpha(this.canSend ? 255 : 90);
                }
            } else {
                setMenuItemsVisible(menu, false);
            }
        } else {
            setMenuItemsVisible(menu, false);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 101 and 1 are handled alike, except for which permission is re-checked on denial.
        // An empty grantResults array does nothing.
        if (requestCode == 101 || requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.showImageChooser();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Code 101 checks READ_MEDIA_IMAGES and code 1 checks READ_EXTERNAL_STORAGE; the
                // settings snackbar appears only while that permission is still missing.
                boolean shouldWarn = requestCode == 101
                    ? ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED
                    : ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED;
                if (shouldWarn) {
                    Snackbar snack = Snackbar.make(this.getView(), this.getString(R.string.new_post_photo_permission_alert), Snackbar.LENGTH_LONG);
                    snack.setAction(this.getString(R.string.btn_settings), new ChatClickListener(this, 3));
                    snack.show();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        if (!this.isAdded()) {
            return;
        }

        // Saved before it is overwritten, so that onPause can restore it.
        this.savedSoftInputMode = this.requireActivity().getWindow().getAttributes().softInputMode;
        // adjustResize with the keyboard initially hidden
        this.requireActivity().getWindow().setSoftInputMode(18);

        if (this.messageInput != null) {
            this.messageInput.requestFocus();

            WindowInsetsControllerCompat compat = ViewCompat.getWindowInsetsController(this.messageInput);
            if (compat != null) {
                // Posting delays showing the keyboard until the view has been laid out and
                // attached.
                this.messageInput.post(() -> compat.show(WindowInsetsCompat.Type.ime()));
            } else {
                InputMethodManager imm = (InputMethodManager) this.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    this.messageInput.post(new TaskRunner(4, this, imm));
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("restore", true);
        outState.putBoolean("loading", this.loading);
        outState.putBoolean("preload", this.preloading);
        outState.putBoolean("stickers_container_visible", this.stickersVisible);
        outState.putBoolean("actions_container_visible", this.actionsVisible);
        outState.putBoolean("img_container_visible", this.imageVisible);
    }

    public final void hideKeyboard() {
        // The popup is dismissed first. Any exception from the controllers is swallowed, so hiding
        // the keyboard never fails the caller.
        this.attachPopup.dismiss();
        try {
            View rootView = this.requireActivity().getWindow().getDecorView();
            Window win = this.requireActivity().getWindow();
            new WindowInsetsControllerCompat(win, rootView).hide(WindowInsetsCompat.Type.ime());
        } catch (Throwable _ignored) {
        }
    }

    /**
     * imagePath is left as it is; callers that discard the image clear it themselves.
     */
    public final void hideImagePreview() {
        this.imageVisible = false;
        this.imagePreviewContainer.setVisibility(View.GONE);
        this.toggleButton.setVisibility(View.VISIBLE);
        this.toggleButton.setBackgroundResource(R.drawable.btn_toggle_actions_arrow_background);
    }

    public final void hideStickers() {
        this.stickersVisible = false;
        this.stickersContainer.setVisibility(View.GONE);
        this.toggleButton.setBackgroundResource(R.drawable.btn_toggle_actions_arrow_background);
        this.attachButton.setVisibility(View.VISIBLE);
        this.messageInput.setVisibility(View.VISIBLE);
        this.stickersButton.setVisibility(View.VISIBLE);
    }

    /**
     * The guard makes this call harmless when the dialog is already closed, as in onDestroyView.
     */
    public final void dismissProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Reads only the bounds first, then decodes with inSampleSize. For example, 2048×1536 gives
     * min(4, 3) = 3, and 400×300 gives max(1, 0) = 1. The result is always written as msg.jpg in
     * the image directory at quality 90. It returns false for a null path, an undecodable file, or
     * any exception.
     */
    public final Boolean compressImage(String sourcePath, String destFileName) {
        boolean result = true;
        if (sourcePath == null) {
            return false;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, opts);

            // Downsample so that the smaller side stays around 512 px
            int scaleFactor = Math.max(1, Math.min(opts.outWidth / 512, opts.outHeight / 512));
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = scaleFactor;

            Bitmap scaled = BitmapFactory.decodeFile(sourcePath, opts);
            if (scaled == null) {
                return false;
            }
            File out = new File(this.getImageDirectory(), "msg.jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            }
        } catch (Exception ex) {
            result = false;
            Log.e("ChatFragment", "save error: " + ex.getMessage());
        }
        return result;
    }

    public final void scrollToBottom() {
        // Scrolls to the adapter count, past the last row, and then posts a runnable that runs
        // after this scroll request.
        this.messagesList.smoothScrollToPosition(this.messageAdapter.getCount());
        this.messagesList.post(new ChatActionRunnable(this, 3));
    }

    /**
     * Marks every message sent by the signed-in user as seen by setting seenAt to 1. The loop
     * bound comes from the adapter count, which equals the size of chatItems because both use the
     * same list. The adapter is notified even when the list is empty.
     */
    public final void markMessagesSeen() {
        if (this.messageAdapter.getCount() > 0) {
            for (int i = 0; i < this.messageAdapter.getCount(); ++i) {
                ChatItem item = (ChatItem) this.chatItems.get(i);
                if (item.getFromUserId() == App.getInstance().getId()) {
                    item.setSeenAt(1);
                }
            }
        }
        this.messageAdapter.notifyDataSetChanged();
    }

    public final void sendMessage() {
        // The request object is built before the draft fields below are changed.
        SendMessageRequest sendReq = new SendMessageRequest(this,
            new ChatResponseHandler(this, 15), new ChatResponseHandler(this, 16));
        this.previousText = this.messageText;
        this.previousImageUrl = this.messageImageUrl;
        this.previousStickerUrl = this.stickerImageUrl;
        this.previousStickerId = this.stickerId;
        // For a sticker, the image URL is replaced by the sticker URL and the text is cleared, so
        // the local row shows only the sticker.
        if (this.previousStickerId != 0) {
            this.messageImageUrl = this.previousStickerUrl;
            this.previousText = "";
            this.previousImageUrl = "";
            this.messageText = "";
        }

        ChatItem item = new ChatItem();
        // messagesList.getAdapter includes the header row, so with one header and three messages
        // the new item gets listId 4.
        item.setListId(this.messagesList.getAdapter().getCount());
        // Id 0 and the "sending" label mark a local placeholder row until a response arrives.
        item.setId(0);
        item.setFromUserId(App.getInstance().getId());
        item.setFromUserState(0);
        item.setFromUserUsername(App.getInstance().getUsername());
        item.setFromUserFullname(App.getInstance().getFullname());
        item.setFromUserPhotoUrl(App.getInstance().getPhotoUrl());
        item.setMessage(this.messageText);
        item.setStickerId(this.stickerId);
        item.setStickerImgUrl(this.stickerImageUrl);
        item.setImgUrl(this.messageImageUrl);
        item.setTimeAgo(this.getActivity().getString(R.string.text_sending));

        this.chatItems.add(item);
        this.messageAdapter.notifyDataSetChanged();
        this.scrollToBottom();

        // With zero retries, Volley never resends a failed send on its own.
        sendReq.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0f));
        App.getInstance().addToRequestQueue(sendReq);

        this.typingSent = false;

        // Clears the draft and the pending image so the next send starts empty; the text is
        // cleared through messageInput.
        this.imagePreviewContainer.setVisibility(View.GONE);
        this.imagePath = "";
        this.imageUri = null;
        this.messageImageUrl = "";
        this.messageInput.setText("");
        this.sentCount++;
        this.stickerImageUrl = "";
        this.stickerId = 0;

        this.hideImagePreview();
    }

    /**
     * Sends nothing unless App reports a seen/typing setting of 1; the argument is passed on
     * unchanged to FcmNotifyRequest.
     */
    public final void sendTyping(int typing) {
        if (App.getInstance().getSeenTyping() != 1) {
            return;
        }
        FcmNotifyRequest typingReq = new FcmNotifyRequest(this,
            new ChatResponseHandler(this, 0), new ChatResponseHandler(this, 1), typing);
        App.getInstance().addToRequestQueue(typingReq);
    }

    /**
     * Puts the message that the server confirmed in place of its "sending" row, the newest row that
     * carries listId (the adapter count, with or without the header row, when the row was added).
     */
    public final void replaceSending(int listId, ChatItem message) {
        message.setListId(listId);
        for (int i = this.chatItems.size() - 1; i >= 0; i--) {
            if (((ChatItem) this.chatItems.get(i)).getListId() == listId) {
                this.chatItems.set(i, message);
                this.messageAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Swaps the loading container for the input area and ends preloading; invalidateOptionsMenu
     * makes onPrepareOptionsMenu run again, so the menu becomes visible.
     */
    public final void showChatView() {
        this.chatContainer.setVisibility(View.GONE);
        this.offlineContainer.setVisibility(View.GONE);
        this.contentContainer.setVisibility(View.VISIBLE);
        this.preloading = false;
        this.getActivity().invalidateOptionsMenu();
    }

    /**
     * Hiding the toggle means the actions panel cannot be opened while an image is pending;
     * hideImagePreview shows the toggle again.
     */
    public final void showImagePreview() {
        this.imageVisible = true;
        this.imagePreviewContainer.setVisibility(View.VISIBLE);
        this.toggleButton.setVisibility(View.GONE);
    }
}
