package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import backend.Backend;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.GroupMessage;
import th.tortanix.beechat.model.Member;

/** The screens that nothing in the app opens, each started by its intent as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private Backend.Account signedIn(String username, String fullname) {
        Backend.Account account = server.backend.createAccount(username, username + "@mail.test", "secret1", fullname);
        BackendRule.storeAccount(account.id, account.accessToken);
        return account;
    }

    /** What another member's app posts to a group chat method, as a JSON body. */
    private void post(String method, Backend.Account as, int roomId, String message) throws Exception {
        JSONObject body = new JSONObject().put("roomId", String.valueOf(roomId)).put("accountId", String.valueOf(as.id))
                .put("accessToken", as.accessToken).put("message", message);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.backend.baseUrl() + "/api/groupchat/" + method + ".php").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().readAllBytes();
    }

    private static String lastMessage(GroupChatActivity room) {
        return ((GroupMessage) room.messages.get(room.messages.size() - 1)).getMessage();
    }

    @Test
    public void aGroupIsCreatedJoinedTalkedInAndLeft() throws Exception {
        signedIn("ann_lee", "Ann Lee");
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        // A blank name is refused on the screen.
        create.codeInput.setText("   ");
        create.findViewById(R.id.buttonCreate).performClick();
        assertNull(server.backend.lastCall("create_room"));

        create.codeInput.setText("Hikers");
        create.findViewById(R.id.buttonCreate).performClick();
        Intent next = BackendRule.nextActivity(create);
        assertEquals(GroupChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Hikers", next.getStringExtra("roomName"));

        GroupChatActivity room = Robolectric.buildActivity(GroupChatActivity.class, next).setup().get();
        BackendRule.waitFor("the room's GIFs and first message", () -> room.gifs.size() == 1 && !room.messages.isEmpty());
        assertEquals("Ann Lee", ((Member) room.gifs.get(0)).getName());
        assertEquals("Ann Lee joined", lastMessage(room));

        room.gifEditText.setText("Hello all");
        room.findViewById(R.id.send_button).performClick();
        BackendRule.waitFor("the sent message", () -> lastMessage(room).equals("Hello all"));
        assertEquals("Hello all", lastMessage(room));

        // Another member's message comes with the room event that the push service broadcasts.
        Backend.Account bob = server.backend.createAccount("bob_smith", "bob@mail.test", "secret1", "Bob Smith");
        post("join_room", bob, room.roomId, "");
        post("send_message", bob, room.roomId, "Hi Ann");
        LocalBroadcastManager.getInstance(room).sendBroadcast(new Intent("BeeChat:FCM_EVENT"));
        BackendRule.waitFor("Bob's message", () -> lastMessage(room).equals("Hi Ann"));
        assertEquals("Hi Ann", lastMessage(room));

        // The members screen lists both.
        room.findViewById(R.id.toolbar_back_button).performClick();
        GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        BackendRule.waitFor("the two members", () -> members.members.size() == 2);
        assertEquals(2, members.members.size());

        room.onBackPressed();
        BackendRule.waitFor("the leave", () -> server.backend.lastCall("leave_room") != null);
        assertEquals(String.valueOf(room.roomId), server.backend.lastCall("leave_room").get("roomId"));
    }

    @Test
    public void aGifFromTheKeyboardIsUploadedAndSent() throws Exception {
        Backend.Account ann = signedIn("ann_lee", "Ann Lee");
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        create.codeInput.setText("Hikers");
        create.findViewById(R.id.buttonCreate).performClick();
        GroupChatActivity room = Robolectric.buildActivity(GroupChatActivity.class, BackendRule.nextActivity(create)).setup().get();
        BackendRule.waitFor("the room's first message", () -> !room.messages.isEmpty());

        // The keyboard commits a GIF that it keeps behind a content URI.
        File gif = new File(room.getCacheDir(), "wave.gif");
        Files.write(gif.toPath(), "GIF89a\u0001\u0000\u0001\u0000".getBytes(StandardCharsets.ISO_8859_1));
        Uri content = FileProvider.getUriForFile(room, "th.tortanix.beechat.fileprovider", gif);
        EditorInfo info = new EditorInfo();
        InputConnection connection = room.gifEditText.onCreateInputConnection(info);
        assertTrue(InputConnectionCompat.commitContent(connection, info,
                new InputContentInfoCompat(content, new ClipDescription("gif", new String[] {"image/gif"}), null), 0, null));

        BackendRule.waitFor("the sent GIF", () -> !((GroupMessage) room.messages.get(room.messages.size() - 1)).getImageUrl().isEmpty());
        GroupMessage sent = (GroupMessage) room.messages.get(room.messages.size() - 1);
        assertEquals(ann.id, sent.getFromUserId());
        assertTrue(sent.getImageUrl().startsWith(server.backend.baseUrl() + Backend.PHOTO_PATH));
    }

    @Test
    public void aSupportTicketNeedsEveryField() throws Exception {
        signedIn("ann_lee", "Ann Lee");
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        app.ui2.FormFragment form = (app.ui2.FormFragment) activity.fragment;
        form.firstInput.setText("ann@mail.test");
        form.secondInput.setText("Photos");
        shadowOf(activity).clickMenuItem(R.id.action_send);
        assertEquals(activity.getString(R.string.toast_fill_fields), ShadowToast.getTextOfLatestToast());
        assertNull(server.backend.lastCall("support.sendTicket"));

        form.thirdInput.setText("My photo does not show.");
        shadowOf(activity).clickMenuItem(R.id.action_send);
        BackendRule.waitFor("the support screen to close", activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("My photo does not show.", server.backend.lastCall("support.sendTicket").get("detail"));
    }

    @Test
    public void aFacebookLoginSignsInALinkedAccountAndOffersSignUpToAnother() throws Exception {
        Backend.Account ann = server.backend.createAccount("ann_lee", "ann@mail.test", "secret1", "Ann Lee");
        ann.facebookId = "20002";
        LoginManager.useAccount("20002", "Ann Lee", "ann@mail.test");
        LoginActivityfb activity = Robolectric.buildActivity(LoginActivityfb.class).setup().get();
        app.ui2.LoginFragment form = (app.ui2.LoginFragment) activity.contentFragment;
        form.loginButton.performClick();
        assertEquals(MainActivity.class.getName(), BackendRule.nextActivity(activity).getComponent().getClassName());
        assertEquals(ann.id, App.getInstance().getId());

        LoginManager.useAccount("30003", "Cy Young", "cy@mail.test");
        LoginActivityfb other = Robolectric.buildActivity(LoginActivityfb.class).setup().get();
        ((app.ui2.LoginFragment) other.contentFragment).loginButton.performClick();
        Intent next = BackendRule.nextActivity(other);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30003", next.getStringExtra("facebookId"));
        assertEquals("cy@mail.test", next.getStringExtra("facebookEmail"));
        LoginManager.useAccount(null, null, null);
    }

    @Test
    public void facebookIsLinkedOnceAndUnlinked() throws Exception {
        Backend.Account ann = signedIn("ann_lee", "Ann Lee");
        Backend.Account bob = server.backend.createAccount("bob_smith", "bob@mail.test", "secret1", "Bob Smith");
        bob.facebookId = "40004";
        // An id that another account holds is refused.
        LoginManager.useAccount("40004", "Bob Smith", "bob@mail.test");
        ServicesActivity activity = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        app.ui2.FacebookLoginFragment2 services = (app.ui2.FacebookLoginFragment2) activity.fragment;
        services.loginButton.performClick();
        BackendRule.waitFor("the failed Facebook link", () -> !services.pendingProgress);
        assertEquals("", ann.facebookId);

        LoginManager.useAccount("50005", "Ann Lee", "ann@mail.test");
        services.loginButton.performClick();
        BackendRule.waitFor("the Facebook link", () -> !services.pendingProgress);
        assertEquals("50005", ann.facebookId);
        assertEquals("50005", App.getInstance().getFacebookId());
        assertEquals(android.view.View.VISIBLE, services.unlinkButton.getVisibility());

        services.unlinkButton.performClick();
        BackendRule.waitFor("the unlink", () -> !services.pendingProgress);
        assertEquals("", ann.facebookId);
        assertEquals(android.view.View.VISIBLE, services.loginButton.getVisibility());
        LoginManager.useAccount(null, null, null);
    }

    @Test
    public void aPhoneSignInTakesOnlyTheCodeThatWasSent() throws Exception {
        PhoneAuthProvider.useCode("123456");
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.phoneField.setText("0812345678");
        auth.findViewById(R.id.btnSendCode).performClick();
        Intent next = shadowOf(auth).getNextStartedActivity();
        String number = next.getStringExtra("phonenumber");
        assertTrue(number.startsWith("+") && number.endsWith("0812345678"));

        AuthVerifyActivity verify = Robolectric.buildActivity(AuthVerifyActivity.class, next).setup().get();
        BackendRule.waitFor("the verification", () -> verify.verificationId != null);
        verify.codeInput.setText("654321");
        verify.findViewById(R.id.buttonNext).performClick();
        BackendRule.waitFor("the wrong code's toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The verification code is wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());

        verify.codeInput.setText("123456");
        verify.findViewById(R.id.buttonNext).performClick();
        next = BackendRule.nextActivity(verify);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(number, next.getStringExtra("Phone"));

        // The profile step signs Firebase out and goes on to the sign-up.
        AuthProfileActivity profile = Robolectric.buildActivity(AuthProfileActivity.class).setup().get();
        profile.findViewById(R.id.finishProfile).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        PhoneAuthProvider.useCode(null);
    }

    @Test
    public void peopleNearbyListsWhoIsAround() throws Exception {
        signedIn("ann_lee", "Ann Lee");
        Backend.Account bob = server.backend.createAccount("bob_ray", "bob@mail.test", "secret1", "Bob Ray");
        bob.details.put("lat", "13.76");
        bob.details.put("lng", "100.50");
        bob.details.put("sex", "1");
        App.getInstance().setLat(13.75);
        App.getInstance().setLng(100.50);
        PeopleNearbyActivity activity = Robolectric.buildActivity(PeopleNearbyActivity.class).setup().get();
        app.ui2.NearbyFragment nearby = (app.ui2.NearbyFragment) activity.contentFragment;
        BackendRule.waitFor("the one nearby", () -> nearby.items.size() == 1);
        assertEquals(bob.id, ((th.tortanix.beechat.model.Profile) nearby.items.get(0)).getId());
    }

    @Test
    public void aPickedPhotoIsUploadedAndPosted() throws Exception {
        Backend.Account ann = signedIn("ann_lee", "Ann Lee");
        AddPhotosActivity activity = Robolectric.buildActivity(AddPhotosActivity.class).setup().get();
        app.ui2.PhotoPostFragment post = (app.ui2.PhotoPostFragment) activity.contentFragment;
        Uri picked = FileProvider.getUriForFile(activity, "th.tortanix.beechat.fileprovider", new File(BackendRule.picture(activity).getPath()));
        post.onActivityResult(3, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        BackendRule.waitFor("the picked photo", () -> post.hasMedia);
        post.captionInput.setText("Blue sky");
        post.postButton.performClick();
        BackendRule.waitFor("the post", () -> ann.posts.size() == 1);
        assertEquals("Blue sky", ann.posts.get(0).get("comment"));
        assertTrue(ann.posts.get(0).get("imgUrl").startsWith(server.backend.baseUrl() + Backend.PHOTO_PATH));
    }

    /** The form shows the picked photo, which takes Robolectric's native graphics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSignUpWithAGalleryPhotoMakesTheAccountWithThatPhoto() throws Exception {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        app.ui2.FacebookLoginFragment form = (app.ui2.FacebookLoginFragment) activity.fragment;
        Uri picked = FileProvider.getUriForFile(activity, "th.tortanix.beechat.fileprovider", new File(BackendRule.picture(activity).getPath()));
        form.onActivityResult(20, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        form.usernameInput.setText("cy_young");
        form.fullnameInput.setText("Cy Young");
        form.passwordInput.setText("secret1");
        form.emailInput.setText("cy@mail.test");
        form.ageInput.setText("25");
        activity.onPositionChanged(1);
        form.signUpButton.performClick();

        Intent next = BackendRule.nextActivity(activity);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        Backend.Account cy = server.backend.account(App.getInstance().getId());
        assertEquals("cy_young", cy.username);
        assertNotNull(server.backend.lastCall("account.uploadPhoto"));
        assertTrue(cy.photoUrl.startsWith(server.backend.baseUrl() + Backend.PHOTO_PATH));
    }

    @Test
    public void aPickedVideoIsUploadedWithItsThumbnailAndPosted() throws Exception {
        Backend.Account ann = signedIn("ann_lee", "Ann Lee");
        AddPhotosActivity activity = Robolectric.buildActivity(AddPhotosActivity.class).setup().get();
        app.ui2.PhotoPostFragment post = (app.ui2.PhotoPostFragment) activity.contentFragment;
        post.onActivityResult(1001, android.app.Activity.RESULT_OK, new Intent().setData(PickedVideo.of(activity)));
        BackendRule.waitFor("the picked video", () -> post.hasMedia);
        post.captionInput.setText("Waves");
        post.postButton.performClick();
        BackendRule.waitFor("the post", () -> ann.posts.size() == 1);

        assertEquals("1", ann.posts.get(0).get("itemType"));
        assertEquals("Waves", ann.posts.get(0).get("comment"));
        assertTrue(ann.posts.get(0).get("imgUrl").startsWith(server.backend.baseUrl() + Backend.PHOTO_PATH));
        try (java.io.InputStream video = new URL(ann.posts.get(0).get("videoUrl")).openStream()) {
            assertEquals(new File(post.videoPath).length(), video.readAllBytes().length);
        }
    }

    @Test
    public void theVideoScreenPlaysItsUrl() {
        Intent intent = new Intent(App.getInstance(), VideoViewActivity.class).putExtra("videoUrl", server.backend.baseUrl() + "/clip.mp4");
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        org.robolectric.shadows.ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(server.backend.baseUrl() + "/clip.mp4", video.getVideoPath());
        video.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        assertTrue(activity.videoView.isPlaying());
    }

    @Test
    public void theEmailPairSignsInWithGoogleThroughFirebaseAndShowsTheUser() throws Exception {
        Backend.Account ann = server.backend.createAccount("ann_lee", "ann@mail.test", "secret1", "Ann Lee");
        ann.details.put("googleId", "ann.lee@gmail.test");
        System.setProperty(SignInHubActivity.ACCOUNT_PROPERTY, "ann.lee@gmail.test");
        FirebaseAuth.getInstance().signOut();
        // Signed out, the profile screen hands over to the sign-in screen.
        ProfileEmailActivity profile = Robolectric.buildActivity(ProfileEmailActivity.class).setup().get();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(AuthEmail.class.getName(), next.getComponent().getClassName());
        assertTrue(profile.isFinishing());

        AuthEmail auth = Robolectric.buildActivity(AuthEmail.class, next).setup().get();
        auth.findViewById(R.id.google_login_button2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
        shadowOf(auth).getNextStartedActivity();
        SignInHubActivity google = Robolectric.buildActivity(SignInHubActivity.class, started.intent).create().get();
        shadowOf(auth).receiveResult(started.intent, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        Intent main = BackendRule.nextActivity(auth);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(ann.id, App.getInstance().getId());

        ProfileEmailActivity shown = Robolectric.buildActivity(ProfileEmailActivity.class).setup().get();
        assertEquals("ann.lee@gmail.test", shown.emailView.getText().toString());
        FirebaseAuth.getInstance().signOut();
        System.clearProperty(SignInHubActivity.ACCOUNT_PROPERTY);
    }

    @Test
    public void theConversationListRunsOnAScreenOfItsOwn() throws Exception {
        Backend.Account ann = signedIn("ann_lee", "Ann Lee");
        Backend.Account bob = server.backend.createAccount("bob_ray", "bob@mail.test", "secret1", "Bob Ray");
        server.post("msg.new", bob, "profileId", ann.id, "messageText", "Hi");
        DialogsActivity activity = Robolectric.buildActivity(DialogsActivity.class).setup().get();
        app.ui2.DialogsFragment dialogs = (app.ui2.DialogsFragment) activity.fragment;
        BackendRule.waitFor("the chat in the list", () -> dialogs.chatsList.size() == 1);
        assertEquals(1, dialogs.chatsList.size());
    }
}
