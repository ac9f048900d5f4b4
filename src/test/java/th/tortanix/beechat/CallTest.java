package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.Backend;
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

    private Backend.Account ann, bob;
    /** A socket.io client that plays the other side where a test needs one. */
    private Socket peer;
    private final List<String> peerEvents = new CopyOnWriteArrayList<>();

    @Before
    public void signIn() {
        ann = server.backend.createAccount("ann_lee", "ann@mail.test", "secret1", "Ann Lee");
        bob = server.backend.createAccount("bob_day", "bob@mail.test", "secret2", "Bob Day");
        BackendRule.storeAccount(ann.id, ann.accessToken);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** The call screens a test opened. */
    private final List<ActivityController<CallActivity>> screens = new ArrayList<>();

    /**
     * Closes the peer and destroys the screens, and runs what they leave queued: Compose's main
     * dispatcher posts once until that post runs, so a post dropped with the test's looper would
     * leave the next test's effects unstarted.
     */
    @After
    public void closeCalls() {
        if (peer != null) peer.close();
        for (ActivityController<CallActivity> screen : screens) screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The call screen as the chat's Call item opens it after chat.notify (ChatResponseHandler 8). */
    private static Intent chatCall(long toUserId, int chatId) {
        return new Intent(RuntimeEnvironment.getApplication(), CallActivity.class)
                .putExtra("callerName", "Bob Day").putExtra("chatId", chatId).putExtra("toUserId", toUserId)
                .putExtra("roomId", "room_chat_" + chatId).putExtra("isIncoming", false);
    }

    /** The call screen as push type 100 opens it for the callee. */
    private static Intent incomingCall(long callerId, int chatId) {
        return new Intent(RuntimeEnvironment.getApplication(), CallActivity.class)
                .putExtra("callerName", "Ann Lee").putExtra("chatId", chatId).putExtra("toUserId", callerId)
                .putExtra("roomId", "room_chat_" + chatId).putExtra("isIncoming", true).putExtra("reportUserId", callerId);
    }

    /** Joins room as the other side, keeping the events that arrive and their payloads. */
    private void joinAsPeer(String room) throws Exception {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.transports = new String[] {"websocket"};
        peer = IO.socket(server.backend.baseUrl(), options);
        for (String event : new String[] {"incoming-call", "call-accepted", "call-ended", "ice-candidate", "user-busy"}) {
            peer.on(event, args -> peerEvents.add(event + " " + (args.length > 0 ? args[0] : "")));
        }
        peer.on("connect", args -> peer.emit("join-room", room));
        peer.connect();
    }

    private boolean peerGot(String event) {
        return peerEvents.stream().anyMatch(e -> e.startsWith(event + " "));
    }

    /** Runs the main looper, frames included, until condition holds or about five seconds pass. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<CallActivity> open(Intent intent) {
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class, intent).setup();
        screens.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The texts and content descriptions that the call screen shows. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        ViewRootForTest root = root(activity.getWindow().getDecorView());
        if (root != null) collect(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
        return texts;
    }

    private static void collect(SemanticsNode node, List<String> texts) {
        SemanticsConfiguration config = node.getConfig();
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : config.get(SemanticsProperties.INSTANCE.getText())) texts.add(text.getText());
        }
        if (config.contains(SemanticsProperties.INSTANCE.getContentDescription())) {
            texts.addAll(config.get(SemanticsProperties.INSTANCE.getContentDescription()));
        }
        for (SemanticsNode child : node.getChildren()) collect(child, texts);
    }

    private static ViewRootForTest root(View view) {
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
        SemanticsNode node = clickable(root(activity.getWindow().getDecorView()).getSemanticsOwner().getRootSemanticsNode(), label);
        assertNotNull("no control " + label + " in " + texts(activity), node);
        AccessibilityAction<Function0<Boolean>> click = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SemanticsNode clickable(SemanticsNode node, String label) {
        List<String> own = new ArrayList<>();
        collect(node, own);
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && own.contains(label)) {
            for (SemanticsNode child : node.getChildren()) {
                SemanticsNode inner = clickable(child, label);
                if (inner != null) return inner;
            }
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = clickable(child, label);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        return texts(activity).contains(text);
    }

    @Test
    public void placingACallSendsTheOfferAndTheAnswerConnectsIt() throws Exception {
        CallActivity caller = open(chatCall(bob.id, 7)).get();
        assertTrue(shows(caller, "Calling..."));
        waitFor(() -> server.backend.lastCall("call.getCredentials") != null);
        assertNotNull(server.backend.lastCall("call.getCredentials"));

        // The offer went out before anyone else joined; the room keeps it for the callee.
        joinAsPeer("room_chat_7");
        waitFor(() -> peerGot("incoming-call"));
        assertTrue(peerEvents.toString(), peerGot("incoming-call"));
        peer.emit("make-answer", new JSONObject().put("roomId", "room_chat_7")
                .put("answer", new JSONObject().put("type", "answer").put("sdp", "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n")));
        waitFor(() -> shows(caller, "Connected"));
        assertTrue(texts(caller).toString(), shows(caller, "Connected"));
        assertTrue(texts(caller).toString(), texts(caller).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
    }

    @Test
    public void theCalleeAcceptsAndBothSidesConnect() throws Exception {
        CallActivity caller = open(chatCall(bob.id, 8)).get();
        CallActivity callee = open(incomingCall(ann.id, 8)).get();
        assertTrue(shows(callee, "Incoming Call..."));
        press(callee, "Accept");
        waitFor(() -> shows(caller, "Connected") && shows(callee, "Connected"));
        assertTrue(texts(caller).toString(), shows(caller, "Connected"));
        assertTrue(texts(callee).toString(), shows(callee, "Connected"));
        assertFalse(shows(callee, "Accept"));
    }
}
