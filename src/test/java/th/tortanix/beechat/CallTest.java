/*
 * Drives CallActivity under Robolectric against the backend replacement that BackendRule starts,
 * which answers both HTTP methods and socket.io signaling. Each test has Ann stored as the device
 * account with microphone and camera granted, opens call screens through open(), and reads and
 * taps their Compose UI through the semantics tree: texts() gathers what is shown and press()
 * invokes a node's click action. The other side of a call is either a second CallActivity in the
 * same process or a raw socket.io client joined to the room by joinAsPeer. Opened screens are kept
 * in screens so closeCalls can destroy them and flush the looper before the rule's own cleanup
 * runs.
 */
package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpSender;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.dispatch.TaskDispatcher;
import app.ui2.MatchesFragment;
import app.ui2.ProfileData;
import backend.Backend;
import backend.Calls;
import io.socket.client.IO;
import io.socket.client.Socket;
import kotlin.jvm.functions.Function0;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.call.CallActivity;

/** Video and voice calls: the call screen against the backend replacement's socket.io signaling. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Ann is the device's signed-in account in every test; Bob is the other party, named by his
     * backend id in the intents.
     */
    private Backend.Account ann, bob;
    /** A socket.io client that plays the other side where a test needs one. */
    private Socket peer;
    /**
     * Copy-on-write because socket.io delivers events on its own threads while the test thread
     * reads the list in wait conditions. Each entry is the event name, a space and the first
     * argument's text.
     */
    private final List<String> peerEvents = new CopyOnWriteArrayList<>();

    @Before
    public void signIn() {
        // JUnit runs the rule's before() ahead of this method, so server.backend is already
        // started here.
        ann = server.backend.createAccount("ann_lee", "ann@mail.test", "secret1", "Ann Lee");
        bob = server.backend.createAccount("bob_day", "bob@mail.test", "secret2", "Bob Day");
        BackendRule.storeAccount(ann.id, ann.accessToken);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** The screens a test opened. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Closes the peer and destroys the screens, and runs what they leave queued: Compose's main
     * dispatcher posts once until that post runs, so a post dropped with the test's looper would
     * leave the next test's effects unstarted.
     */
    @After
    public void closeCalls() {
        if (peer != null) peer.close();
        // Pause, stop and destroy in lifecycle order, so each screen's teardown runs and posts its
        // work before the looper is idled.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The call screen as the chat's Call item opens it after chat.notify (ChatResponseHandler 8). */
    private static Intent chatCall(long toUserId, int chatId) {
        // The room is room_chat_ plus chatId, so chatId 7 gives room_chat_7, the name joinAsPeer
        // must be given to meet this screen.
        return new Intent(RuntimeEnvironment.getApplication(), CallActivity.class)
                .putExtra("callerName", "Bob Day").putExtra("chatId", chatId).putExtra("toUserId", toUserId)
                .putExtra("roomId", "room_chat_" + chatId).putExtra("isIncoming", false);
    }

    /** The call screen as push type 100 opens it for the callee. */
    private static Intent incomingCall(long callerId, int chatId) {
        // Same room name as chatCall for the same chatId, so a caller and callee opened with one
        // chatId meet in one room; here toUserId and reportUserId both carry the caller's id.
        return new Intent(RuntimeEnvironment.getApplication(), CallActivity.class)
                .putExtra("callerName", "Ann Lee").putExtra("chatId", chatId).putExtra("toUserId", callerId)
                .putExtra("roomId", "room_chat_" + chatId).putExtra("isIncoming", true).putExtra("reportUserId", callerId);
    }

    /** Joins room as the other side, keeping the events that arrive and their payloads. */
    private void joinAsPeer(String room) throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives each call of this method its own connection, and the websocket-only
        // transport skips polling.
        options.forceNew = true;
        options.transports = new String[] {"websocket"};
        peer = IO.socket(server.backend.baseUrl(), options);
        for (String event : new String[] {"incoming-call", "call-accepted", "call-ended", "ice-candidate", "user-busy"}) {
            // Listeners are registered before connect so no event that arrives right after joining
            // is lost.
            peer.on(event, args -> peerEvents.add(event + " " + (args.length > 0 ? args[0] : "")));
        }
        // join-room is sent from the connect handler, so it goes out only once the connection is
        // up.
        peer.on("connect", args -> peer.emit("join-room", room));
        peer.connect();
    }

    private boolean peerGot(String event) {
        // Matching the name plus a space keeps one event name from matching a longer one that
        // starts with it.
        return peerEvents.stream().anyMatch(e -> e.startsWith(event + " "));
    }

    /** Runs the main looper, frames included, until condition holds; fails the test, naming what it waited for, when about five seconds pass first. */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 250) throw new AssertionError("Waited 5 s for " + what);
            // Unlike BackendRule.waitFor, each round also advances the looper's clock by 4 ms, so
            // Compose frames and delayed posts due in that span run; 250 rounds with 20 ms sleeps
            // make the five seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<CallActivity> open(Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // closeCalls can destroy it.
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class, intent).setup();
        screens.add(controller);
        // One idle lets the first composition and any posted start-up work run before the test
        // reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The texts and content descriptions that the call screen shows. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        ViewRootForTest root = root(activity.getWindow().getDecorView());
        // The unmerged tree keeps each text node separate; with no Compose root found, the list
        // stays empty instead of failing.
        if (root != null) collect(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
        return texts;
    }

    private static void collect(SemanticsNode node, List<String> texts) {
        SemanticsConfiguration config = node.getConfig();
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            // A text node may carry several strings; each is added in order.
            for (AnnotatedString text : config.get(SemanticsProperties.INSTANCE.getText())) texts.add(text.getText());
        }
        if (config.contains(SemanticsProperties.INSTANCE.getContentDescription())) {
            texts.addAll(config.get(SemanticsProperties.INSTANCE.getContentDescription()));
        }
        for (SemanticsNode child : node.getChildren()) collect(child, texts);
    }

    private static ViewRootForTest root(View view) {
        // Depth-first: the first Compose root in child order is returned, and null means the
        // window holds no Compose view.
        if (view instanceof ViewRootForTest) return (ViewRootForTest) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewRootForTest root = root(((ViewGroup) view).getChildAt(i));
                if (root != null) return root;
            }
        }
        return null;
    }

    /** Presses the control whose text or content description is label, as a tap would. */
    static void press(Activity activity, String label) {
        // Searches the merged tree, unlike texts(), so a button's label text sits in the clickable
        // node's own config.
        SemanticsNode node = clickable(root(activity.getWindow().getDecorView()).getSemanticsOwner().getRootSemanticsNode(), label);
        // The message lists everything shown, to tell a wrong label apart from a screen not drawn
        // yet.
        assertNotNull("no control " + label + " in " + texts(activity), node);
        AccessibilityAction<Function0<Boolean>> click = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        // Invoking the semantics onClick runs the handler directly, with no touch or hit test; the
        // idle then runs what the handler posted.
        click.getAction().invoke();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SemanticsNode clickable(SemanticsNode node, String label) {
        List<String> own = new ArrayList<>();
        collect(node, own);
        // A clickable node whose subtree shows the label matches, but its children are tried
        // first, so the innermost clickable with that label wins over an enclosing tile or row.
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && own.contains(label)) {
            for (SemanticsNode child : node.getChildren()) {
                SemanticsNode inner = clickable(child, label);
                if (inner != null) return inner;
            }
            return node;
        }
        // Otherwise the search goes on depth-first, returning the first match in child order, or
        // null when no clickable shows the label.
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = clickable(child, label);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        // Whole-string match, so "Connected" does not match a longer text that contains it.
        return texts(activity).contains(text);
    }

    @Test
    public void placingACallSendsTheOfferAndTheAnswerConnectsIt() throws Exception {
        CallActivity caller = open(chatCall(bob.id, 7)).get();
        assertTrue(shows(caller, "Calling..."));
        // The credentials request is the sign that the screen has begun setting up its call.
        waitFor("the call credentials", () -> server.backend.lastCall("call.getCredentials") != null);
        assertNotNull(server.backend.lastCall("call.getCredentials"));

        // The offer went out before anyone else joined; the room keeps it for the callee.
        joinAsPeer("room_chat_7");
        waitFor("the incoming call at the peer", () -> peerGot("incoming-call"));
        assertTrue(peerEvents.toString(), peerGot("incoming-call"));
        // The answer carries only a minimal SDP; the test expects that to be enough for the caller
        // to show Connected.
        peer.emit("make-answer", new JSONObject().put("roomId", "room_chat_7")
                .put("answer", new JSONObject().put("type", "answer").put("sdp", "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n")));
        waitFor("the caller to connect", () -> shows(caller, "Connected"));
        assertTrue(texts(caller).toString(), shows(caller, "Connected"));
        // Once connected, a duration in mm:ss form, such as 00:03, must be among the texts.
        assertTrue(texts(caller).toString(), texts(caller).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
    }

    @Test
    public void theCalleeAcceptsAndBothSidesConnect() throws Exception {
        // Both screens run in one process and share room_chat_8, so they signal each other through
        // the backend with no test peer.
        CallActivity caller = open(chatCall(bob.id, 8)).get();
        CallActivity callee = open(incomingCall(ann.id, 8)).get();
        assertTrue(shows(callee, "Incoming Call..."));
        press(callee, "Accept");
        waitFor("both sides to connect", () -> shows(caller, "Connected") && shows(callee, "Connected"));
        assertTrue(texts(caller).toString(), shows(caller, "Connected"));
        assertTrue(texts(callee).toString(), shows(callee, "Connected"));
        // After accepting, the callee no longer shows Accept.
        assertFalse(shows(callee, "Accept"));
    }

    /** The newest WebRTC connection, the one of the call screen opened last. */
    private static PeerConnection newestConnection() {
        List<PeerConnection> open = PeerConnection.openConnections();
        // Relies on connections being listed in creation order, so the last belongs to the screen
        // opened most recently.
        return open.get(open.size() - 1);
    }

    /** Both sides of one chat call, connected. */
    private CallActivity[] connectedCall(int chatId) throws Exception {
        CallActivity caller = open(chatCall(bob.id, chatId)).get();
        CallActivity callee = open(incomingCall(ann.id, chatId)).get();
        // Waited for first, because press fails at once when the control is not drawn yet.
        waitFor("the accept button", () -> shows(callee, "Accept"));
        press(callee, "Accept");
        waitFor("both sides to connect", () -> shows(caller, "Connected") && shows(callee, "Connected"));
        assertTrue(texts(caller).toString(), shows(caller, "Connected"));
        return new CallActivity[] {caller, callee};
    }

    @Test
    public void endingTheCallClosesBothSidesAndPostsTheCallerSummary() throws Exception {
        CallActivity[] call = connectedCall(9);
        // call[0] is the caller, whose End must post the summary.
        press(call[0], "End");
        waitFor("the callee to close and the summary message", () -> call[1].isFinishing() && server.backend.lastCall("msg.new") != null);
        assertTrue(call[0].isFinishing());
        assertTrue(call[1].isFinishing());
        // The summary's chatId is the call's chat and its chatToUserId is Bob, the callee.
        assertEquals("9", server.backend.lastCall("msg.new").get("chatId"));
        assertEquals(String.valueOf(bob.id), server.backend.lastCall("msg.new").get("chatToUserId"));
        // Not a ready call, so the busy flag is left alone.
        assertNull(server.backend.lastCall("readycall.busy"));
    }

    @Test
    public void aBusyCalleeOrALostConnectionEndsTheCall() throws Exception {
        // The callee is busy: "User is busy" for two seconds, then the screen closes.
        ann.balance = 100;
        // Bob marks himself busy from his own device through server.post.
        server.post("readycall.busy", bob, "busy", "1");
        // Bob started the chat, so ChatNotifyRequest names him chatFromUserId and Ann, the caller, chatToUserId.
        assertFalse(server.post("chat.notify", ann, "chatId", "10", "chatFromUserId", bob.id, "chatToUserId", ann.id, "deductType", "start").getBoolean("error"));
        CallActivity busy = open(chatCall(bob.id, 10)).get();
        waitFor("the busy notice", () -> shows(busy, "User is busy"));
        assertTrue(texts(busy).toString(), shows(busy, "User is busy"));
        assertFalse(busy.isFinishing());
        // idleFor advances the looper's clock by two seconds rather than waiting in real time,
        // which runs the delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(busy.isFinishing());

        // ICE fails before a connection: the call ends at once.
        CallActivity failed = open(chatCall(bob.id, 11)).get();
        waitFor("the call credentials", () -> server.backend.lastCall("call.getCredentials") != null);
        // The state is set directly on the WebRTC object to play an ICE failure.
        newestConnection().setIceConnectionState(PeerConnection.IceConnectionState.FAILED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed.isFinishing());

        // A connected call that drops waits ten seconds for the network, then ends and tells the other side.
        CallActivity dropped = open(chatCall(bob.id, 12)).get();
        joinAsPeer("room_chat_12");
        waitFor("the incoming call at the peer", () -> peerGot("incoming-call"));
        peer.emit("make-answer", new JSONObject().put("roomId", "room_chat_12").put("sdp", "v=0\r\n"));
        waitFor("the call to connect", () -> shows(dropped, "Connected"));
        newestConnection().setIceConnectionState(PeerConnection.IceConnectionState.DISCONNECTED);
        // Nine seconds in, the reconnecting text shows and the screen stays open; the tenth second
        // below ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(texts(dropped).toString(), shows(dropped, dropped.getString(R.string.call_reconnecting)));
        assertFalse(dropped.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The end reaches the peer over the socket in real time, so this waits instead of idling
        // once.
        waitFor("the end at the peer", () -> peerGot("call-ended"));
        assertTrue(dropped.isFinishing());
        assertTrue(peerGot("call-ended"));
    }

    @Test
    public void muteCameraSpeakerAndTheTilesActOnTheCall() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Front and back cameras are registered, each with its facing constant as id, so Flip has
        // a second camera to switch to.
        for (int facing : new int[] {CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.LENS_FACING_BACK}) {
            CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing);
            shadowOf(cameras).addCamera(String.valueOf(facing), camera);
        }
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build();
        // The built-in speaker is the only communication device, and the screen is expected to
        // select it on start.
        shadowOf(audio).setAvailableCommunicationDevices(List.of(speaker));

        CallActivity caller = open(chatCall(bob.id, 13)).get();
        waitFor("the call credentials", () -> server.backend.lastCall("call.getCredentials") != null);
        MediaStreamTrack microphone = null, camera = null;
        // Tracks are sorted by kind: audio is the microphone and any other track is taken as the
        // camera.
        for (RtpSender sender : newestConnection().getSenders()) {
            if (sender.track().kind().equals(MediaStreamTrack.AUDIO_TRACK_KIND)) microphone = sender.track();
            else camera = sender.track();
        }
        assertNotNull(camera);
        assertTrue(microphone.enabled() && camera.enabled());
        assertEquals(speaker, audio.getCommunicationDevice());

        // Mute and Camera disable the tracks in place and Speaker clears the communication device;
        // Mute pressed again re-enables only the microphone.
        press(caller, "Mute");
        press(caller, "Camera");
        press(caller, "Speaker");
        assertFalse(microphone.enabled());
        assertFalse(camera.enabled());
        assertNull(audio.getCommunicationDevice());
        press(caller, "Mute");
        assertTrue(microphone.enabled());

        // Split view shows both tiles; tapping one fills the screen with it and thumbnails the other.
        assertTrue(shows(caller, "Calling...") && shows(caller, "You"));
        // Tapping the own tile hides the remote tile's Calling... status; tapping Bob Day's tile
        // brings it back.
        press(caller, "You");
        assertFalse(texts(caller).toString(), shows(caller, "Calling..."));
        press(caller, "Bob Day");
        assertTrue(shows(caller, "Calling..."));
        press(caller, "Flip");
        // Flip is checked only for not closing the screen.
        assertFalse(caller.isFinishing());
    }

    @Test
    public void reportingPostsTheReasonAndBlockingEndsTheCall() throws Exception {
        CallActivity caller = open(chatCall(bob.id, 14)).get();
        // The options control is labelled with this string resource, so the label is read from the
        // activity.
        press(caller, caller.getString(R.string.call_options_title));
        // Item 2 is a report, recorded with reason 2; the screen stays open.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor("the report", () -> server.backend.lastCall("profile.report") != null);
        assertEquals("2", server.backend.lastCall("profile.report").get("reason"));
        assertEquals(String.valueOf(bob.id), server.backend.lastCall("profile.report").get("profileId"));
        assertFalse(caller.isFinishing());

        press(caller, caller.getString(R.string.call_options_title));
        // Item 4 blocks Bob with reason call and closes the screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        waitFor("the block", () -> server.backend.lastCall("blacklist.add") != null);
        assertEquals("call", server.backend.lastCall("blacklist.add").get("reason"));
        assertEquals(String.valueOf(bob.id), server.backend.lastCall("blacklist.add").get("profileId"));
        assertTrue(caller.isFinishing());
    }

    @Test
    public void aConnectedCallIsBilledEachMinuteAndEndsWhenTheCoinsRunOut() throws Exception {
        // Two outgoing calls by an account that is neither pro nor VIP, with coins for one more minute.
        ann.balance = Calls.CALL_MINUTE_COST + 5;
        CallActivity first = connectedCall(15)[0];
        // The second call is answered by the test peer instead of a second screen.
        CallActivity second = open(chatCall(bob.id, 16)).get();
        joinAsPeer("room_chat_16");
        waitFor("the incoming call at the peer", () -> peerGot("incoming-call"));
        peer.emit("make-answer", new JSONObject().put("roomId", "room_chat_16").put("sdp", "v=0\r\n"));
        waitFor("the second call to connect", () -> shows(second, "Connected"));

        // A minute later each posts chat.notify: the first reply takes the coins, the second is refused.
        for (int i = 0; i < 3000 && !(first.isFinishing() || second.isFinishing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Five more seconds let the refused reply and its toast arrive.
        BackendRule.runFor(5000);
        // Only one minute was charged: CALL_MINUTE_COST + 5 less one CALL_MINUTE_COST leaves 5.
        assertEquals(5, ann.balance);
        assertEquals("minute", server.backend.lastCall("chat.notify").get("deductType"));
        assertTrue("one call ends and the other goes on", first.isFinishing() != second.isFinishing());
        assertEquals(App.getInstance().getString(R.string.error_start_call_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReadyCallTellsTheCalleeThroughChatNotifyThenOpens() throws Exception {
        ann.balance = 100;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(controller);
        MainActivity main = controller.get();
        // Selecting the people tab makes MatchesFragment the current fragment, which the
        // dispatcher below is given.
        main.bottomNav.setSelectedItemId(R.id.i_people);
        shadowOf(Looper.getMainLooper()).idle();
        MatchesFragment people = (MatchesFragment) main.currentFragment;
        ProfileData user = new ProfileData();
        user.profileId = bob.id;
        user.fullname = "Bob Day";

        // The ready list's call went through readycall.start (People's method); its reply comes in.
        new TaskDispatcher(14, people, user).onResponse(new JSONObject().put("error", false).put("roomId", "room_ready_" + bob.id));
        Intent[] call = new Intent[1];
        BackendRule.waitFor("the call screen of the ready call", () -> {
            // Every started intent is drained and only one for CallActivity is kept, since the
            // main screen may start others.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(CallActivity.class.getName())) call[0] = next;
            }
            return call[0] != null;
        });
        Intent next = call[0];
        assertNotNull(next);
        assertEquals("room_ready_" + bob.id, next.getStringExtra("roomId"));
        assertEquals("start", server.backend.lastCall("chat.notify").get("deductType"));
        assertEquals(String.valueOf(bob.id), server.backend.lastCall("chat.notify").get("chatToUserId"));
        // chat.notify went out with start toward Bob, taking one minute's cost from 100.
        assertEquals(100 - Calls.CALL_MINUTE_COST, ann.balance);
    }
}
