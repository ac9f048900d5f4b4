/*
 * Robolectric tests that drive the chat screens (the messages tab, a one-to-one chat, the ready
 * chat page and quick match) against the backend held by the rule. Each test creates two accounts,
 * signs one in with BackendRule.storeAccount, builds the activity under test and acts on its
 * views. Work that finishes later is awaited with BackendRule.waitFor or by idling the main
 * looper. The asserts then check both the screen's state and the calls and data the backend
 * recorded. The helpers layOut, openChat, page and clickOn are shared by the tests so that rows,
 * pages and Compose nodes can be reached the way a user would reach them.
 */
package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.chat2.ReadyChatFragment;
import app.ui2.ChatFragment;
import app.ui2.MainTabsFragment;
import quickmatch.QuickMatchFragment;
import app.ui2.DialogsFragment;
import backend.Backend;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.call.CallActivity;
import th.tortanix.beechat.model.ChatItem;
import th.tortanix.beechat.model.Profile;

/** Conversations, one-to-one chat, ready chat and quick match, each through its own screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule. The
     * tests use server.backend to create accounts and read recorded calls, and server.post to call
     * a method as a given account.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    private Backend.Account account(String username, String fullname) {
        return server.backend.createAccount(username, username + "@mail.test", "secret1", fullname);
    }

    /**
     * Measures and lays the view out at a fixed 1080 by 1920 pixels so that a list binds its rows
     * and getChildAt can find them; the tests call this before reading any row.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Opens the chat with profile from a signed-in account, as a profile's message button does, and waits for it to load. */
    private ChatActivity openChat(Backend.Account with) throws InterruptedException {
        // profileId carries the account's id and withProfile its full name; this is the pair the
        // chat needs to open a conversation that may have no chat id yet.
        Intent intent = new Intent(App.getInstance(), ChatActivity.class)
                .putExtra("profileId", with.id).putExtra("withProfile", with.fullname);
        // setup() runs the activity through create, start and resume, so the chat fragment exists
        // and has started its first load.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ChatFragment chat = (ChatFragment) activity.chatFragment;
        // preloading stays set until the first page of messages is in, so the callers can read
        // chatItems right away.
        BackendRule.waitFor("the chat", () -> !chat.preloading);
        return activity;
    }

    @Test
    public void theMessagesTabListsAChatWhoseRowOpensItAndARemovedChatLeavesTheList() throws Exception {
        Backend.Account ann = account("ann_lee", "Ann Lee"), bob = account("bob_ray", "Bob Ray");
        // Bob's first message creates the chat; its id is kept to compare with the extra of the
        // intent that the row starts.
        int chatId = server.post("msg.new", bob, "profileId", ann.id, "messageText", "Hello Ann").getInt("chatId");
        BackendRule.storeAccount(ann.id, ann.accessToken);
        // Starting the app-wide unread count at 1 lets the test see opening the row bring it down
        // to 0.
        App.getInstance().setMessagesCount(1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching tabs commits a fragment transaction, and the idle below runs it so that the
        // messages fragment is in the container.
        main.bottomNav.setSelectedItemId(R.id.i_message);
        shadowOf(Looper.getMainLooper()).idle();
        DialogsFragment dialogs = (DialogsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        BackendRule.waitFor("the chat in the list", () -> dialogs.chatsList.size() == 1);
        RecyclerView list = dialogs.getView().findViewById(R.id.recycler_view);
        layOut(list);
        View row = list.getChildAt(0);
        assertEquals("Bob Ray", ((TextView) row.findViewById(R.id.nameText)).getText().toString());
        assertEquals("Hello Ann", ((TextView) row.findViewById(R.id.messageText)).getText().toString());
        // This view holds "1" for Bob's one new message.
        assertEquals("1", ((TextView) row.findViewById(R.id.lastMessageText)).getText().toString());

        // The click clears the row's new-message count and the app-wide count before it starts the
        // chat, as the two asserts after the intent check show.
        row.findViewById(R.id.container).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(chatId, open.getIntExtra("chatId", 0));
        assertEquals(0, dialogs.chatsList.get(0).getNewMessagesCount());
        assertEquals(0, App.getInstance().getMessagesCount());

        // Robolectric only records the started intent, so the test builds the chat activity from
        // it by hand.
        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ChatFragment chat = (ChatFragment) chatActivity.chatFragment;
        BackendRule.waitFor("the chat's message", () -> chat.chatItems.size() == 1);
        assertEquals(String.valueOf(chatId), server.backend.lastCall("chat.get").get("chatId"));
        // In the chat this menu id deletes the conversation, after which the activity sets a
        // result and finishes.
        shadowOf(chatActivity).clickMenuItem(R.id.action_delete_account);
        BackendRule.waitFor("the chat to close", chatActivity::isFinishing);
        // The result is handed back to the main activity by hand; it is what makes the messages
        // list drop the row.
        shadowOf(main).receiveResult(open, shadowOf(chatActivity).getResultCode(), shadowOf(chatActivity).getResultIntent());

        assertTrue(dialogs.chatsList.isEmpty());
        // The removal is one-sided: Ann's list is empty while Bob still has the chat.
        assertEquals(0, server.post("dialogs_new.get", ann).getJSONArray("chats").length());
        assertEquals(1, server.post("dialogs_new.get", bob).getJSONArray("chats").length());
    }

    @Test
    public void aSentMessageReplacesItsSendingRowAndIsListedForTheOtherSide() throws Exception {
        Backend.Account ann = account("ann_lee", "Ann Lee"), bob = account("bob_ray", "Bob Ray");
        BackendRule.storeAccount(ann.id, ann.accessToken);
        // The local quota says none are left, yet the send goes through; the account.getQuota
        // assert below shows that the send asked the server for its quota instead of stopping.
        App.getInstance().applyQuota(new JSONObject().put("daily_free_remaining", 0));
        ChatActivity activity = openChat(bob);
        ChatFragment chat = (ChatFragment) activity.chatFragment;

        chat.messageInput.setText("Hi Bob");
        // The sendSticker button sends the typed text when there is one.
        activity.findViewById(R.id.sendSticker).performClick();
        String sending = App.getInstance().getString(R.string.text_sending);
        // A sent message first shows as a row whose time reads "sending". A size of still 1 once
        // that text is gone means the server's row replaced the pending one rather than being
        // added after it.
        BackendRule.waitFor("the sent message to replace its sending row", () -> chat.chatItems.size() == 1 && !sending.equals(((ChatItem) chat.chatItems.get(0)).getTimeAgo()));

        assertEquals("Hi Bob", ((ChatItem) chat.chatItems.get(0)).getMessage());
        assertNotNull(server.backend.lastCall("account.getQuota"));
        JSONArray bobSees = server.post("chat.get", bob, "profileId", ann.id).getJSONArray("messages");
        assertEquals("Hi Bob", bobSees.getJSONObject(0).getString("message"));
        // The server's daily free count reads 4 after the one send.
        assertEquals(4, ann.dailyFreeRemaining);

        // An empty text is not sent.
        activity.findViewById(R.id.sendSticker).performClick();
        assertEquals(App.getInstance().getText(R.string.chat_message_required), ShadowToast.getTextOfLatestToast());
        // msg.new was still called only once, for the first text, so the empty send never reached
        // the server.
        assertEquals(1, server.backend.calls.stream().filter(c -> "msg.new".equals(c.get("method"))).count());
    }

    @Test
    public void aNewChatWithoutQuotaOpensTheQuotaDialogAndKeepsTheText() throws Exception {
        Backend.Account ann = account("ann_lee", "Ann Lee"), bob = account("bob_ray", "Bob Ray");
        // With no daily free messages left on the server, the send in this test is refused.
        ann.dailyFreeRemaining = 0;
        BackendRule.storeAccount(ann.id, ann.accessToken);
        ChatActivity activity = openChat(bob);
        ChatFragment chat = (ChatFragment) activity.chatFragment;

        chat.messageInput.setText("Hi Bob");
        activity.findViewById(R.id.sendSticker).performClick();
        // The dialog opens only after the send's answer, so the test waits for it rather than
        // idling once.
        BackendRule.waitFor("the out-of-messages dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // The typed text is left in the input so the user can send it later.
        assertEquals("Hi Bob", chat.messageInput.getText().toString());
        // Bob has no chat at all, so no message was stored.
        assertEquals(0, server.post("dialogs_new.get", bob).getJSONArray("chats").length());
    }

    @Test
    public void olderMessagesLoadFromTheHeaderAndANewMessageBroadcastAddsARow() throws Exception {
        Backend.Account ann = account("ann_lee", "Ann Lee"), bob = account("bob_ray", "Bob Ray");
        int chatId = 0;
        // Twenty-five messages m1 to m25 from Bob end up in one chat; chatId ends as that chat's
        // id.
        for (int i = 1; i <= 25; i++) chatId = server.post("msg.new", bob, "profileId", ann.id, "messageText", "m" + i).getInt("chatId");
        BackendRule.storeAccount(ann.id, ann.accessToken);
        ChatActivity activity = openChat(bob);
        ChatFragment chat = (ChatFragment) activity.chatFragment;
        // The first load brings the newest 20 (m6 to m25) in order, so m25 is at index 19, and the
        // header is shown because older messages remain.
        assertEquals(20, chat.chatItems.size());
        assertEquals("m25", ((ChatItem) chat.chatItems.get(19)).getMessage());
        assertEquals(View.VISIBLE, chat.headerView.getVisibility());
        // Opening the chat marks it read through chat.update, after which Ann has no unread
        // messages anywhere.
        BackendRule.waitFor("the chat's read mark", () -> server.backend.lastCall("chat.update") != null);
        assertEquals(0, unreadOf(ann));

        // A click on the header at list position 0 loads the next older page; the 5 left bring the
        // count to 25 with m1 first, and with nothing older the header is hidden.
        chat.messagesList.performItemClick(chat.headerView, 0, 0);
        BackendRule.waitFor("the earlier messages", () -> chat.chatItems.size() == 25);
        assertEquals("m1", ((ChatItem) chat.chatItems.get(0)).getMessage());
        assertEquals(View.GONE, chat.headerView.getVisibility());

        // While the chat is open its id is the app's current chat, which is what lets the
        // broadcast below be shown in this chat.
        assertEquals(chatId, App.getInstance().getCurrentChatId());
        // The package makes the broadcast reach only this app's receivers; msgId 99 is only an id
        // for the new row.
        Intent message = new Intent("ru.ifsoft.chat.chat").setPackage(activity.getPackageName())
                .putExtra("msgId", 99).putExtra("msgFromUserId", bob.id).putExtra("msgMessage", "still there?");
        activity.sendBroadcast(message);
        // Idling delivers the broadcast, and the message is added after the 25 loaded rows, at
        // index 25.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("still there?", ((ChatItem) chat.chatItems.get(25)).getMessage());

        activity.onBackPressed();
        // Leaving the chat resets the current chat id to 0.
        assertEquals(0, App.getInstance().getCurrentChatId());
    }

    /** How many unread messages account has over all its chats, or -1 when the call fails. */
    private int unreadOf(Backend.Account as) {
        try {
            JSONArray chats = server.post("dialogs_new.get", as).getJSONArray("chats");
            int unread = 0;
            // Sums newMessagesCount over every chat in the account's list; an account with no
            // chats gives 0.
            for (int i = 0; i < chats.length(); i++) unread += chats.getJSONObject(i).getInt("newMessagesCount");
            return unread;
        } catch (Exception e) {
            // Any failure, from the call or from reading the JSON, gives -1, so an assert against
            // a count fails instead of throwing.
            return -1;
        }
    }

    /** The preview decodes the picked picture, which takes Robolectric's native graphics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedImageIsUploadedAndSentAsAnImageMessage() throws Exception {
        Backend.Account ann = account("ann_lee", "Ann Lee"), bob = account("bob_ray", "Bob Ray");
        BackendRule.storeAccount(ann.id, ann.accessToken);
        ChatActivity activity = openChat(bob);
        ChatFragment chat = (ChatFragment) activity.chatFragment;

        // The read permission is granted before the button is pressed so that the gallery opens
        // without a permission request.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        chat.galleryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 of the source dialog is the gallery; the row view is not needed, so null is
        // passed.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The gallery is started through a chooser, whose EXTRA_INTENT holds the ACTION_PICK
        // intent.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The gallery hands the picture over behind a content URI.
        Uri picked = FileProvider.getUriForFile(activity, "th.tortanix.beechat.fileprovider", new File(BackendRule.picture(activity).getPath()));
        // Sending the result back with the content URI as its data is what shows the preview.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.VISIBLE, chat.imagePreviewContainer.getVisibility());

        activity.findViewById(R.id.sendSticker).performClick();
        String sending = App.getInstance().getString(R.string.text_sending);
        BackendRule.waitFor("the sent picture to replace its sending row", () -> chat.chatItems.size() == 1 && !sending.equals(((ChatItem) chat.chatItems.get(0)).getTimeAgo()));

        String imgUrl = ((ChatItem) chat.chatItems.get(0)).getImgUrl();
        // The uploaded picture's URL lies under the backend's photo path, and the same URL is what
        // msg.new sent and what Bob reads back.
        assertTrue(imgUrl.startsWith(server.backend.baseUrl() + Backend.PHOTO_PATH));
        assertNotNull(server.backend.lastCall("msg.uploadImg"));
        assertEquals(imgUrl, server.backend.lastCall("msg.new").get("messageImg"));
        assertEquals(imgUrl, server.post("chat.get", bob, "profileId", ann.id).getJSONArray("messages").getJSONObject(0).getString("imgUrl"));
        layOut(chat.messagesList);
        // Child 0 is the header row, so the sent picture is child 1.
        View row = chat.messagesList.getChildAt(1);
        // The sent picture is drawn on the right, the own-message side, with the image shown and
        // the text view hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_right_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.chat_right_message).getVisibility());
    }

    @Test
    public void stickersLoadAndATapSendsOne() throws Exception {
        Backend.Account ann = account("ann_lee", "Ann Lee"), bob = account("bob_ray", "Bob Ray");
        BackendRule.storeAccount(ann.id, ann.accessToken);
        // Picasso takes its context from its provider, which a device creates at the start.
        Robolectric.setupContentProvider(PicassoProvider.class, "th.tortanix.beechat.com.squareup.picasso");
        ChatActivity activity = openChat(bob);
        ChatFragment chat = (ChatFragment) activity.chatFragment;

        activity.findViewById(R.id.stickers_btn).performClick();
        // The sticker panel loads four stickers before any tile can be tapped.
        BackendRule.waitFor("the stickers", () -> chat.stickers.size() == 4);
        layOut(chat.stickersRecycler);
        // The ripple layout hands its click listener to its child.
        ((ViewGroup) chat.stickersRecycler.getChildAt(1).findViewById(R.id.ripple_layout)).getChildAt(0).performClick();
        BackendRule.waitFor("the sticker message", () -> server.backend.lastCall("msg.new") != null);
        // The tile at index 1 sends sticker id "2".
        assertEquals("2", server.backend.lastCall("msg.new").get("stickerId"));
    }

    @Test
    public void theMenuReportsBlocksAndCallsAndALongPressCopiesAMessage() throws Exception {
        Backend.Account ann = account("ann_lee", "Ann Lee"), bob = account("bob_ray", "Bob Ray");
        // Bob's message is drawn on the left, the other side's row, which is the one the long
        // press targets.
        server.post("msg.new", bob, "profileId", ann.id, "messageText", "copy me");
        BackendRule.storeAccount(ann.id, ann.accessToken);
        ChatActivity activity = openChat(bob);
        ChatFragment chat = (ChatFragment) activity.chatFragment;

        layOut(chat.messagesList);
        // Child 0 is the header row, so Bob's message is child 1.
        View row = chat.messagesList.getChildAt(1);
        // A long press on the message text puts that text on the clipboard.
        row.findViewById(R.id.chat_left_message).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The copy's own toast is not the report's.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_block_user);
        // Item 1 of the report dialog sends reason "1" with profile.report.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        BackendRule.waitFor("the report's toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(App.getInstance().getText(R.string.profile_report_done), ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.backend.lastCall("profile.report").get("reason"));

        // Both permissions are granted first so that the call starts without a permission request.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        shadowOf(activity).clickMenuItem(R.id.action_add);
        BackendRule.waitFor("the call notice", () -> server.backend.lastCall("chat.notify") != null);
        // Starting a call from the menu sends a chat.notify for this chat's id.
        assertEquals(String.valueOf(chat.chatId), server.backend.lastCall("chat.notify").get("chatId"));
    }

    /**
     * Switches the main tabs' pager to position, idles so the page is attached, and returns the
     * adapter's fragment at that position.
     */
    private Fragment page(MainActivity main, int position) {
        MainTabsFragment tabs = (MainTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        tabs.pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentStatePagerAdapter) tabs.pager.getAdapter()).getItem(position);
    }

    @Test
    public void theReadyChatListsWhoJoinedTheJoinButtonAddsTheAccountAndATileOpensTheChat() throws Exception {
        Backend.Account ann = account("ann_lee", "Ann Lee"), bob = account("bob_ray", "Bob Ray");
        // Bob joins the ready chat before Ann opens it, so her first load lists him alone.
        server.post("join_ready_chat", bob);
        BackendRule.storeAccount(ann.id, ann.accessToken);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 3 of the main tabs is the ready chat.
        ReadyChatFragment ready = (ReadyChatFragment) page(main, 3);
        BackendRule.waitFor("the one ready to chat", () -> ready.users.size() == 1);

        ready.addButton.performClick();
        // The last join_ready_chat call carrying Ann's id shows her own join went through.
        BackendRule.waitFor("the own join of the ready chat", () -> server.backend.lastCall("join_ready_chat").get("accountId").equals(String.valueOf(ann.id)));
        Intent gallery;
        // Skips started intents that name no component until the one that names the gallery
        // activity.
        do gallery = BackendRule.nextActivity(main); while (gallery.getComponent() == null);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // After the join the ready list holds both accounts.
        assertEquals(2, server.post("get_ready_chat_users", ann).getJSONArray("users").length());

        layOut(ready.recyclerView);
        // Before any refresh the list holds only Bob, so tile 0 opens his chat with his id as a
        // long extra.
        ready.recyclerView.getChildAt(0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.id, chat.getLongExtra("profileId", 0));

        // Back from the chat the list is fetched again, and the own tile only toasts.
        shadowOf(main).receiveResult(chat, Activity.RESULT_OK, null);
        // The result makes the fragment fetch the list again, which now holds Ann too.
        BackendRule.waitFor("the ready list again, with the own tile", () -> ready.users.size() == 2);
        layOut(ready.recyclerView);
        // The test does not fix the order of the two tiles, so it looks up which index is Ann's
        // own.
        int own = ((Profile) ready.users.get(0)).getId() == ann.id ? 0 : 1;
        ready.recyclerView.getChildAt(own).performClick();
        // Every intent started by the own tile must name no component, so no chat or profile
        // screen opens.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) assertEquals(null, next.getComponent());
        assertEquals(App.getInstance().getText(R.string.msg_own_profile), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickMatchPairsTwoWaitingAccountsAndOpensTheChat() throws Exception {
        Backend.Account ann = account("ann_lee", "Ann Lee"), bob = account("bob_ray", "Bob Ray");
        // Bob waits in the queue in chat mode for either gender, so Ann's search can match him.
        server.post("quick_match", bob, "action", "join", "mode", "chat", "gender", "both");
        BackendRule.storeAccount(ann.id, ann.accessToken);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 2 of the main tabs is quick match.
        QuickMatchFragment quick = (QuickMatchFragment) page(main, 2);
        // Advancing the clock one second lets the fragment's first queue count run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BackendRule.waitFor("the one waiting in the queue", () -> quick.queueCount.getValue() == 1);

        // Chat mode is chosen at the start; the start button shows only an icon.
        clickOn(quick, null);
        BackendRule.waitFor("the own join of the queue", () -> server.backend.calls.stream().anyMatch(c -> "join".equals(c.get("action")) && String.valueOf(ann.id).equals(c.get("accountId"))));
        // The search asks the queue again every two seconds of the clock.
        BackendRule.waitFor("the match's chat screen", () -> {
            // Each check moves the clock 100 milliseconds forward, so the two-second poll comes
            // due within the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peek leaves the intent in place so that it can be read right after the wait.
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.id, chat.getLongExtra("profileId", 0));
        // A match ends the search.
        assertFalse(quick.isSearching.getValue());
        // The room id that the backend reports for Bob names Ann's id before Bob's.
        assertEquals("room_quick_" + ann.id + "_" + bob.id, server.post("quick_match", bob, "action", "status").getString("room_id"));
    }

    /** The extra of the system's permission request that names the permissions asked. */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /** Clicks the node of the fragment's Compose screen whose merged text is text, or with text null the clickable one that shows no text. */
    private static void clickOn(Fragment fragment, String text) {
        // The fragment's root holds the Compose view as its first child, and that view gives
        // access to the semantics tree.
        SemanticsNode root = ((ViewRootForTest) ((ViewGroup) fragment.getView()).getChildAt(0)).getSemanticsOwner().getRootSemanticsNode();
        // A queue seeded with the root walks the tree breadth first, so the first match nearest
        // the root wins.
        java.util.ArrayDeque<SemanticsNode> nodes = new java.util.ArrayDeque<>(java.util.List.of(root));
        // Children are queued in the update clause, which runs after a continue too, so the
        // children of nodes that cannot be clicked are still searched.
        for (SemanticsNode node; (node = nodes.poll()) != null; nodes.addAll(node.getChildren())) {
            SemanticsConfiguration config = node.getConfig();
            // Only nodes with a click action are candidates.
            if (!config.contains(SemanticsActions.INSTANCE.getOnClick())) continue;
            // The Text property is a list of annotated strings, so its toString wraps the text in
            // brackets; that is why the match below uses contains rather than equals.
            String shown = config.contains(SemanticsProperties.INSTANCE.getText()) ? config.get(SemanticsProperties.INSTANCE.getText()).toString() : null;
            // With text null only a clickable node that shows no text matches; otherwise the
            // node's text must contain the text asked for.
            if (text == null ? shown == null : shown != null && shown.contains(text)) {
                config.get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                // Idling runs the work that the click posted before the caller checks its effects.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no node in the whole tree matched.
        throw new AssertionError("nothing to click shows " + text);
    }

    @Test
    public void aVideoMatchAsksForCameraAndMicrophoneThenOpensTheCallScreenAndTheLowerIdSendsTheInvite() throws Exception {
        Backend.Account ann = account("ann_lee", "Ann Lee"), bob = account("bob_ray", "Bob Ray");
        // Bob waits in the queue in video mode, so Ann's video search can match him.
        server.post("quick_match", bob, "action", "join", "mode", "video", "gender", "both");
        BackendRule.storeAccount(ann.id, ann.accessToken);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuickMatchFragment quick = (QuickMatchFragment) page(main, 2);

        // The system asks one set of permissions at a time: the user first dismisses what the start asked.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.hasExtra(PERMISSION_NAMES)) shadowOf(main).receiveResult(next, Activity.RESULT_CANCELED, null);
        }
        // Picks video mode by its label's text.
        clickOn(quick, main.getString(R.string.qm_mode_video));
        // The start button shows only an icon.
        clickOn(quick, null);
        Intent ask = shadowOf(main).getNextStartedActivity();
        String[] asked = ask.getStringArrayExtra(PERMISSION_NAMES);
        // The start asks for the microphone and the camera in that order, and the search does not
        // start before the answer.
        assertEquals(java.util.List.of("android.permission.RECORD_AUDIO", "android.permission.CAMERA"), java.util.List.of(asked));
        assertFalse(quick.isSearching.getValue());
        // The user grants both, and the search joins the queue in video mode.
        shadowOf(main.getApplication()).grantPermissions(asked);
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(PERMISSION_NAMES, asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {0, 0}));
        BackendRule.waitFor("the own join of the queue in video mode", () -> server.backend.calls.stream().anyMatch(c -> "join".equals(c.get("action")) && String.valueOf(ann.id).equals(c.get("accountId"))));
        // Ann's join must carry mode "video".
        assertEquals("video", server.backend.calls.stream().filter(c -> "join".equals(c.get("action")) && String.valueOf(ann.id).equals(c.get("accountId"))).findFirst().get().get("mode"));
        // A one-element array lets the lambda keep the call intent it finds.
        Intent[] call = new Intent[1];
        BackendRule.waitFor("the match's call screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drains every started intent on each check and keeps the last one that names a
            // component, so permission or implicit intents are passed over.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) if (next.getComponent() != null) call[0] = next;
            return call[0] != null;
        });
        assertEquals(CallActivity.class.getName(), call[0].getComponent().getClassName());
        // Ann starts the call, so it is not marked incoming.
        assertFalse(call[0].getBooleanExtra("isIncoming", true));
        BackendRule.waitFor("the call notice", () -> server.backend.lastCall("chat.notify") != null);
        // In this match Ann sends the call notice, addressed to Bob's id.
        assertEquals(String.valueOf(bob.id), server.backend.lastCall("chat.notify").get("chatToUserId"));
    }
}
