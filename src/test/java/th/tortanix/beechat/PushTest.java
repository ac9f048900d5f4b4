/*
 * Drives the app's push handling under Robolectric. Each test builds a data map and hands it
 * through deliver to a freshly set-up messaging service, then drains the main looper. It then
 * checks one of these: the counters kept by App, the notifications posted to the shadowed
 * NotificationManager, the intents their taps would start, or the state of an open chat or main
 * screen. Tests whose pushes carry an accountId first sign that account in through signedIn. The
 * BackendRule field supplies the backend that accounts, chats and calls go through; JUnit builds a
 * new one for every test method.
 */
package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui2.ChatFragment;
import app.ui2.DialogsFragment;
import backend.Backend;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.call.CallActivity;
import th.tortanix.beechat.model.ChatItem;
import th.tortanix.beechat.service.MyFcmListenerService;

/** Push messages: each data map is handed to the app's messaging service as Firebase would. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * As a JUnit rule field, a new backend is built for each test, so accounts created in one test
     * never appear in another. Its backend records every call, which tests read back with
     * lastCall.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /** Signs in a new account through the login screen, as the pushes that name it need. */
    private Backend.Account signedIn() throws InterruptedException {
        // The account must exist at the backend before the sign-in with the same username and
        // password can succeed. The assertion stops the test at once if it does not.
        Backend.Account ann = server.backend.createAccount("ann_lee", "ann@mail.test", "secret1", "Ann Lee");
        assertTrue(BackendRule.signIn("ann_lee", "secret1"));
        return ann;
    }

    /** Delivers a data message of these keys and values to the messaging service. */
    private static void deliver(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Keys and values alternate, so i steps by two: deliver("type", "9", "id", "7") yields
        // {type=9, id=7}. An odd count of arguments reads past the end and throws
        // ArrayIndexOutOfBoundsException. A repeated key keeps its last value, as HashMap.put
        // overwrites.
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        // A new service instance is set up for every push, so no instance field of the service
        // carries over from one delivery to the next.
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        // RemoteMessage.Builder requires a destination address; no assertion depends on its value.
        service.onMessageReceived(new RemoteMessage.Builder("app@push.test").setData(data).build());
        // Runs whatever the service queued on the main thread, such as updates to an open chat or
        // action bar, so assertions made right after deliver already see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Notification posted(int id) {
        // Returns null when nothing is posted under that id. Most pushes here are expected under
        // id 0, and the guest push under id 7.
        return shadowOf(manager()).getNotification(id);
    }

    private static NotificationManager manager() {
        return (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(Notification notification) {
        // String.valueOf turns a missing text into the string "null", so a comparison fails
        // instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The intent that a tap on notification starts last. */
    private static Intent tap(Notification notification) {
        // A PendingIntent can hold a stack of intents. The last one is the activity that ends up
        // on top; for a single-intent PendingIntent it is the only one.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    private static String started(Intent intent) {
        // Throws NullPointerException for an implicit intent that names no component.
        return intent.getComponent().getClassName();
    }

    @Test
    public void firebaseFindsTheServiceAndANewTokenGoesOutWithTheNextAuthorize() throws Exception {
        App app = App.getInstance();
        // Resolves the action Firebase uses to deliver messages, restricted to this package, to
        // prove the manifest registers the service for it. If nothing matches, resolveService
        // returns null and the next line fails with a NullPointerException.
        ResolveInfo handler = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(MyFcmListenerService.class.getName(), handler.serviceInfo.name);
        Backend.Account ann = server.backend.createAccount("ann_lee", "ann@mail.test", "secret1", "Ann Lee");
        // The account is stored as signed in before the token arrives, so the authorize call made
        // at the activity's start can carry both the account and the token.
        BackendRule.storeAccount(ann.id, ann.accessToken);

        // The token is handed over before readData and before AppActivity starts. The test expects
        // it to reach the backend with the following authorize request, not on its own.
        Robolectric.setupService(MyFcmListenerService.class).onNewToken("token-1");
        app.readData();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Polls until the backend's record for the account holds the token, since the request
        // completes asynchronously.
        BackendRule.waitFor("the device token at the backend", () -> "token-1".equals(ann.gcmRegId));

        // The backend records the call under the method name account.authorize332, with the token
        // in its gcm_regId parameter.
        assertEquals("token-1", server.backend.lastCall("account.authorize332").get("gcm_regId"));
        assertEquals("token-1", ann.gcmRegId);
    }

    @Test
    public void aMessageForAChatNotOnScreenCountsNotifiesAndItsTapOpensTheMessagesTab() throws Exception {
        Backend.Account ann = signedIn();
        // Zeroed, so that the count after one push is exactly 1.
        App.getInstance().setMessagesCount(0);

        // Type 9 for chat id 7, which no screen shows, is expected to be counted and to post a
        // notification.
        deliver("type", "9", "accountId", Long.toString(ann.id), "id", "7", "msgMessage", "Hello");

        assertEquals(1, App.getInstance().getMessagesCount());
        Notification notification = posted(0);
        assertEquals(App.getInstance().getString(R.string.message_new), text(notification));
        // The tap intent launches MainActivity directly. The idle lets its fragment transactions
        // commit before the container is inspected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap(notification)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DialogsFragment);
    }

    /** Opens the chat that with began with the signed-in account (msg.new), once it has loaded. */
    private ChatFragment openChat(Backend.Account with) throws Exception {
        // msg.new is sent as with, so the chat starts with exactly one message, which is the count
        // waitFor checks.
        int chatId = server.post("msg.new", with, "profileId", App.getInstance().getId(), "messageText", "Hi").getInt("chatId");
        Intent intent = new Intent(App.getInstance(), ChatActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("profileId", with.id);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ChatFragment chat = (ChatFragment) activity.chatFragment;
        // preloading false together with one item means the first load has finished; reading the
        // list earlier would race it.
        BackendRule.waitFor("the chat's message", () -> !chat.preloading && chat.chatItems.size() == 1);
        return chat;
    }

    @Test
    public void aMessageForTheOpenChatJoinsItsListAndAPersonalMessagePostsItsText() throws Exception {
        Backend.Account ann = signedIn();
        Backend.Account bob = server.backend.createAccount("bob_ray", "bob@mail.test", "secret2", "Bob Ray");
        ChatFragment chat = openChat(bob);
        // before is read after the load, so the push's effect shows as exactly one more item.
        int before = chat.chatItems.size();

        // The id equals the open chat's chatId, which the test expects to route the message into
        // its list instead of into a notification.
        deliver("type", "9", "accountId", Long.toString(ann.id), "id", Integer.toString(chat.chatId), "msgFromUserId", Long.toString(bob.id), "msgMessage", "Hello");

        assertEquals(before + 1, chat.chatItems.size());
        assertEquals("Hello", ((ChatItem) chat.chatItems.get(before)).getMessage());
        // Null means a message for the chat on screen posts nothing under id 0.
        assertNull(posted(0));

        // Type 8 carries its text in msg, not msgMessage, and is expected under the same id 0.
        deliver("type", "8", "accountId", Long.toString(ann.id), "msg", "A word from the team");
        assertEquals("A word from the team", text(posted(0)));
    }

    @Test
    public void seenAndTypingReachTheOpenChat() throws Exception {
        Backend.Account ann = signedIn();
        ChatFragment chat = openChat(server.backend.createAccount("bob_ray", "bob@mail.test", "secret2", "Bob Ray"));
        // A message from the signed-in account is added by hand, so the seen push has an own
        // message to mark.
        ChatItem mine = new ChatItem();
        mine.setFromUserId(ann.id);
        chat.chatItems.add(mine);
        String account = Long.toString(ann.id);
        String id = Integer.toString(chat.chatId);

        deliver("type", "15", "accountId", account, "id", id);
        // The test expects seenAt to become exactly 1 after a type 15 push for this chat.
        assertEquals(1, mine.getSeenAt());
        deliver("type", "27", "accountId", account, "id", id);
        ActionBar bar = ((ChatActivity) chat.requireActivity()).getSupportActionBar();
        assertEquals(chat.getString(R.string.label_typing), String.valueOf(bar.getSubtitle()));
        deliver("type", "28", "accountId", account, "id", id);
        // Type 28 is expected to clear the subtitle that type 27 set.
        assertNull(bar.getSubtitle());
    }

    @Test
    public void noticesRaiseTheNotificationsCountAndOpenTheNotificationsList() throws Exception {
        Backend.Account ann = signedIn();
        String account = Long.toString(ann.id);
        // Type 2 is expected to post its msg text without raising the count, and with a tap that
        // carries no pageId.
        deliver("type", "2", "accountId", account, "msg", "News for everyone");
        assertEquals(0, App.getInstance().getNotificationsCount());
        assertEquals("News for everyone", text(posted(0)));
        assertFalse(tap(posted(0)).hasExtra("pageId"));

        // Each pair is a push type and the string resource its notification must show. Some types
        // share a text: 6 and 19, and 10 and 18.
        int[][] types = {{3, R.string.like_new}, {6, R.string.push_notice_6_19}, {19, R.string.push_notice_6_19},
                {7, R.string.push_notice_7}, {10, R.string.push_notice_10_18}, {18, R.string.push_notice_10_18},
                {14, R.string.push_notice_14}, {20, R.string.push_notice_20}, {1001, R.string.push_notice_1001},
                {1002, R.string.push_notice_1002}, {1005, R.string.cool_new_2}, {1006, R.string.push_notice_1006}};
        // The count grows by one per type, so after index i it is i + 1; after all 12 types it is
        // 12. Every tap must carry pageId 6.
        for (int i = 0; i < types.length; i++) {
            deliver("type", Integer.toString(types[i][0]), "accountId", account);
            assertEquals(i + 1, App.getInstance().getNotificationsCount());
            assertEquals(App.getInstance().getString(types[i][1]), text(posted(0)));
            assertEquals(6, tap(posted(0)).getIntExtra("pageId", 0));
        }
        // MainActivity, started with the tap intent, is expected to pass straight on to
        // NotificationsActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap(posted(0))).setup().get();
        assertEquals(NotificationsActivity.class.getName(), started(shadowOf(main).getNextStartedActivity()));

        // With the likes switch at 0, a type 3 push still counts, making types.length + 1 = 13,
        // but posts nothing. cancelAll first is what makes the null check meaningful.
        App.getInstance().setAllowLikesGCM(0);
        manager().cancelAll();
        deliver("type", "3", "accountId", account);
        assertEquals(types.length + 1, App.getInstance().getNotificationsCount());
        assertNull(posted(0));
    }

    @Test
    public void aMatchAFriendAndAGuestRaiseTheirCountsAndOpenTheirLists() throws Exception {
        Backend.Account ann = signedIn();
        String account = Long.toString(ann.id);

        deliver("type", "25", "accountId", account);
        assertEquals(1, App.getInstance().getNewMatchesCount());
        assertEquals(MatchesActivity.class.getName(), started(tap(posted(0))));
        deliver("type", "12", "accountId", account);
        assertEquals(1, App.getInstance().getNewFriendsCount());
        assertEquals(FriendsActivity.class.getName(), started(tap(posted(0))));
        // The guest push is expected under notification id 7 rather than 0, with its msgMessage as
        // the text.
        deliver("type", "29", "accountId", account, "msgMessage", "Bob Ray looked at your profile");
        assertEquals(1, App.getInstance().getGuestsCount());
        assertEquals("Bob Ray looked at your profile", text(posted(7)));
        assertEquals(GuestsActivity.class.getName(), started(tap(posted(7))));

        // With both switches at 0 the counts still reach 2 each, but no notification remains under
        // any id.
        App.getInstance().setAllowMatchesGCM(0);
        App.getInstance().setAllowGuestsGCM(0);
        manager().cancelAll();
        deliver("type", "25", "accountId", account);
        deliver("type", "29", "accountId", account);
        assertEquals(2, App.getInstance().getNewMatchesCount());
        assertEquals(2, App.getInstance().getGuestsCount());
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());
    }

    @Test
    public void anIncomingCallStartsTheCallScreen() throws Exception {
        Backend.Account bob = server.backend.createAccount("bob_ray", "bob@mail.test", "secret2", "Bob Ray");

        // No accountId here, and no sign-in: the call push must work without one. The id 7
        // reappears in the expected roomId as room_chat_7.
        deliver("type", "100", "id", "7", "msgFromUserId", Long.toString(bob.id), "msgFromUserFullname", "Bob Ray", "callerId", Long.toString(bob.id));

        // The call screen is started from the application context, so that context's shadow
        // records the intent.
        Intent call = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), started(call));
        assertEquals("Bob Ray", call.getStringExtra("callerName"));
        assertEquals("room_chat_7", call.getStringExtra("roomId"));
        assertEquals(bob.id, call.getLongExtra("reportUserId", 0));
        assertTrue(call.getBooleanExtra("isIncoming", false));
    }

    @Test
    public void roomEventsGoOutAsTheLocalBroadcastOfTheGroupChat() {
        List<Intent> heard = new ArrayList<>();
        // Registered before any delivery; a receiver added later would miss the broadcasts.
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("BeeChat:FCM_EVENT"));

        deliver("type", "101", "roomId", "room_5");
        deliver("type", "102", "roomId", "room_5");
        deliver("type", "103", "roomId", "room_5");

        // One broadcast per push, in delivery order, each carrying its event name and the roomId
        // passed through unchanged.
        assertEquals(3, heard.size());
        String[] kinds = {"join_room", "leave_room", "update_chat"};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], heard.get(i).getStringExtra("type"));
            assertEquals("room_5", heard.get(i).getStringExtra("roomId"));
        }
    }

    @Test
    public void aGeneralMessageOpensTheStartWhenSignedOutAndMainWhenSignedIn() throws Exception {
        // Signed out, a type 1 push is expected to open AppActivity on tap.
        deliver("type", "1", "msg", "Welcome");
        assertEquals("Welcome", text(posted(0)));
        assertEquals(AppActivity.class.getName(), started(tap(posted(0))));

        // The returned account is unused; only the signed-in state matters for the second push.
        signedIn();
        deliver("type", "1", "msg", "Welcome back");
        assertEquals(MainActivity.class.getName(), started(tap(posted(0))));
    }

    @Test
    public void anOpenMainScreenRedrawsItsBadgesWhenAPushRaisesACount() throws Exception {
        Backend.Account ann = signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup explore = main.bottomNav.findViewById(R.id.i_explore);
        // Two children before the push; the friend push below is expected to add a third, which
        // the test reads as the badge being redrawn.
        assertEquals(2, explore.getChildCount());

        deliver("type", "12", "accountId", Long.toString(ann.id));

        assertEquals(3, explore.getChildCount());
    }

    @Test
    public void mainAsksForTheNotificationPermissionThatTheManifestDeclares() throws Exception {
        App app = App.getInstance();
        // requestedPermissions lists the manifest's uses-permission entries.
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(declared).contains(Manifest.permission.POST_NOTIFICATIONS));

        // Granted, so that the location request comes not after it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The last request must ask for exactly one permission, the notification permission.
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }
}
