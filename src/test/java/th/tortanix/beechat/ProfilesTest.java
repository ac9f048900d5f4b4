/*
 * Robolectric tests that drive the profile, photo, post, gallery and feed screens end to end
 * against the in-process backend replacement held by BackendRule. Each test seeds accounts, items,
 * gifts and friendships straight into that backend, opens the screens with Robolectric, clicks
 * through them, and then checks both the widgets and the backend's own records. Helpers at the
 * bottom open a profile or an item and wait for it to load, hand over a picked picture through the
 * shadow content resolver, and tap or click views the way a finger would. ann() has to run before
 * any screen is built, because it stores her account as the one signed in on the device.
 */
package th.tortanix.beechat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import app.ui2.AccountSettingsPresenter;
import app.ui2.ComposeFragment;
import app.ui2.GalleryFragment;
import app.ui2.GalleryFragment2;
import app.ui2.HomeFragment;
import app.ui2.ItemDetailFragment;
import app.ui2.LikersFragment;
import app.ui2.MainTabsFragment;
import app.ui2.MatchListFragment;
import app.ui2.ProfileFragment;
import app.ui2.ProfileGridFragment;
import app.ui2.SettingsFragment2;
import backend.Backend;
import th.tortanix.beechat.model.Comment;
import th.tortanix.beechat.model.Image;
import th.tortanix.beechat.videoscroll.VideoScrollActivity;
import video.VideoItem;

/** Profiles and photos, each job through its own screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    /**
     * The backend replacement that the tests seed and inspect. JUnit builds a new test instance
     * for each test method, so every test gets a new rule object from this field.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /** Ann, signed in on the device. */
    private Backend.Account ann() {
        // Creates Ann on the backend only. The next line is what makes the app see her as signed
        // in.
        Backend.Account ann = server.backend.createAccount("ann_lee", "ann@mail.test", "secret1", "Ann Lee");
        // Stores the id and access token that the app reads at startup. Without this call, the
        // screens built afterwards would have no signed-in account.
        BackendRule.storeAccount(ann.id, ann.accessToken);
        return ann;
    }

    /**
     * Bob is created on the backend but never stored on the device, so he is only the profile
     * being viewed, never the viewer.
     */
    private Backend.Account bob() {
        return server.backend.createAccount("bob_ray", "bob@mail.test", "secret2", "Bob Ray");
    }

    private static Fragment shown(androidx.fragment.app.FragmentActivity activity, int container) {
        // Idles the main looper so that pending fragment transactions commit. Without it,
        // findFragmentById can still return null right after setup().
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** Opens the profile that intent names and waits until it shows. */
    private static ProfileFragment profile(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the fragment container
        // exists before it is looked up.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        ProfileFragment fragment = (ProfileFragment) shown(activity, R.id.fragment_container);
        // The profile loads from the backend asynchronously. Tests read profile fields only after
        // profileLoaded turns true.
        BackendRule.waitFor("the profile", () -> fragment.profileLoaded);
        return fragment;
    }

    private static ProfileFragment profileOf(Backend.Account account) throws InterruptedException {
        // Opens the profile the way another screen would: an explicit intent carrying the account
        // id as the "profileId" extra.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProfileActivity.class);
        return profile(intent.putExtra("profileId", account.id));
    }

    @Test
    public void theHomeProfileTileOpensTheOwnProfileWithItsGalleryAndGifts() throws Exception {
        Backend.Account ann = ann();
        // Seeds one photo item (itemType "0") so that the gallery count has something to show.
        server.backend.newItem(ann, Map.of("imgUrl", server.backend.baseUrl() + "/photos/none.jpg", "itemType", "0"));
        // Seeds one gift from Bob. Calling bob() here also creates his account, which the gift's
        // sender id needs.
        ann.gifts.add(Map.of("id", "7", "giftFromUserId", Long.toString(bob().id), "imgUrl", server.backend.baseUrl() + "/photos/gift.png", "message", "Hi"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen with the profile tile sits behind the explore tab, so that tab is
        // selected first.
        main.bottomNav.setSelectedItemId(R.id.i_explore);
        HomeFragment home = (HomeFragment) shown(main, R.id.fragment_container);

        // Goes through the click helper because the tile may pass its listener to an inner view.
        click(home.profileButton);
        // getNextStartedActivity takes the intent the tile started off the queue. That intent then
        // opens the profile, which proves it carries Ann's own id.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ann.id, next.getLongExtra("profileId", 0));
        ProfileFragment profile = profile(next);
        // Photos and gifts arrive after the profile itself has loaded, so a second wait is needed
        // before the counts are read.
        BackendRule.waitFor("the profile's photos and gifts", () -> !profile.photosList.isEmpty() && !profile.giftsList.isEmpty());

        assertEquals("Ann Lee", profile.fullnameText.getText().toString());
        assertEquals("1", profile.photosCountText.getText().toString());
        assertEquals(View.VISIBLE, profile.galleryRecycler.getVisibility());
        assertEquals(1, profile.photosAdapter.getItemCount());
        assertEquals("1", profile.giftsCountText.getText().toString());
        assertEquals(View.VISIBLE, profile.giftsCard.getVisibility());
    }

    @Test
    public void aPublicProfileShowsItsGalleryFriendsGiftsAndFansToAnyone() throws Exception {
        ann();
        Backend.Account bob = bob();
        Backend.Account cat = server.backend.createAccount("cat_moss", "cat@mail.test", "secret3", "Cat Moss");
        // Sets all four visibility settings to 0 on Bob's account. The test expects every card
        // below to show to Ann, who is not his friend.
        for (String list : new String[] {"allowShowMyGallery", "allowShowMyFriends", "allowShowMyGifts", "allowShowMyLikes"}) bob.settings.put(list, 0);
        server.backend.newItem(bob, Map.of("imgUrl", server.backend.baseUrl() + "/photos/none.jpg", "itemType", "0"));
        bob.gifts.add(Map.of("id", "7", "giftFromUserId", Long.toString(cat.id), "imgUrl", server.backend.baseUrl() + "/photos/gift.png", "message", "Hi"));
        // The friendship is recorded on both accounts, so either side's friend list has an entry.
        bob.friends.add(cat.id);
        cat.friends.add(bob.id);
        // Cat liking Bob gives Bob one fan, which fills the likes card.
        cat.liked.add(bob.id);

        ProfileFragment profile = profileOf(bob);
        // Checks first that Ann is not Bob's friend, so the visible cards below cannot be
        // explained by friendship.
        assertFalse(profile.profile.isFriend());
        // Waits for all four lists at once, since each one loads separately from the backend.
        BackendRule.waitFor("Bob's photos, friends, gifts and fans", () -> !profile.photosList.isEmpty() && !profile.friendsList.isEmpty()
                && !profile.giftsList.isEmpty() && !profile.likesList.isEmpty());
        assertEquals(View.VISIBLE, profile.galleryRecycler.getVisibility());
        assertEquals(View.VISIBLE, profile.friendsCard.getVisibility());
        assertEquals(View.VISIBLE, profile.giftsCard.getVisibility());
        assertEquals(View.VISIBLE, profile.likesCard.getVisibility());
    }

    @Test
    public void followLikeAndUnfriendChangeWhatTheProfileShowsNext() throws Exception {
        Backend.Account ann = ann();
        Backend.Account bob = bob();
        ProfileFragment profile = profileOf(bob);

        // On a stranger's profile the action button sends a friend request. The wait below ends
        // once the profile records the follow.
        profile.actionButton.performClick();
        BackendRule.waitFor("the friend request", () -> profile.profile.isFollow());
        assertTrue(ann.requested.contains(bob.id));
        // Once the request is pending, the button stays disabled so the request cannot be sent
        // twice.
        assertFalse(profile.actionButton.isEnabled());
        ((ProfileActivity) profile.getActivity()).fab.performClick();
        // The activity's floating button sends a like, which raises the profile's like count from
        // 0 to 1.
        BackendRule.waitFor("the like", () -> profile.profile.getLikesCount() == 1);
        assertTrue(ann.liked.contains(bob.id));
        // A freshly opened profile has to report the like from the backend, not only from the
        // fragment that sent it.
        assertTrue(profileOf(bob).profile.isMyLike());

        // Turns the pending request into a mutual friendship directly on the backend. The next
        // profile then opens in the friend state.
        ann.requested.remove(bob.id);
        ann.friends.add(bob.id);
        bob.friends.add(ann.id);
        ProfileFragment friend = profileOf(bob);
        assertTrue(friend.profile.isFriend());
        // For a friend, the same action button unfriends.
        friend.actionButton.performClick();
        BackendRule.waitFor("the unfriending", () -> !friend.profile.isFriend());
        // Unfriending removes Ann from Bob's side as well, which the backend list shows.
        assertFalse(bob.friends.contains(ann.id));
        assertFalse(profileOf(bob).profile.isFriend());
    }

    @Test
    public void blockingFromTheMenuListsTheProfileInSettingsWhereItIsRemoved() throws Exception {
        Backend.Account ann = ann();
        Backend.Account bob = bob();
        ProfileFragment profile = profileOf(bob);
        ProfileActivity activity = (ProfileActivity) profile.getActivity();

        // The blacklist menu item first asks for confirmation. The positive button then blocks Bob
        // and sends Ann to MainActivity.
        shadowOf(activity).clickMenuItem(R.id.action_blacklist);
        AlertDialog confirm = latestAlert();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity that blocking starts is read through BackendRule.nextActivity and must be
        // the main screen.
        Intent next = BackendRule.nextActivity(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ann.blocked.contains(bob.id));

        // Reopening Bob's profile shows the blocked state that the backend now reports.
        ProfileFragment blocked = profileOf(bob);
        assertTrue(blocked.profile.isBlocked());
        // On a blocked profile the same menu item unblocks straight away. No dialog is clicked
        // before the wait.
        shadowOf(blocked.getActivity()).clickMenuItem(R.id.action_blacklist);
        BackendRule.waitFor("the unblocking", () -> !blocked.profile.isBlocked());
        assertFalse(ann.blocked.contains(bob.id));

        // Blocks Bob again on the backend so the settings path has one entry to remove.
        ann.blocked.add(bob.id);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment2 preferences = (SettingsFragment2) settings.fragment;
        // Calls the preference's click listener directly. That listener starts the blocked-list
        // screen, whose intent is read on the next line.
        preferences.blockedListPreference.getOnPreferenceClickListener().onPreferenceClick(preferences.blockedListPreference);
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        BlackListFragment fragment = (BlackListFragment) list.contentFragment;
        // The blocked list loads asynchronously. Exactly one entry is expected: Bob.
        BackendRule.waitFor("the blocked account", () -> fragment.items.size() == 1);
        ListView rows = fragment.listView;
        // Builds row 0 straight from the adapter, so its remove button can be clicked without a
        // full layout pass.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.blacklist_remove).performClick();
        // Removing the row must empty both the on-screen list and the backend's blocked set.
        BackendRule.waitFor("the blocked list to empty", () -> fragment.items.isEmpty());
        assertFalse(ann.blocked.contains(bob.id));
    }

    @Test
    public void aReportNamesTheProfileAndTheAdminBlocksTheAccountOrKeepsItOutOfTheSpotlight() throws Exception {
        ann();
        Backend.Account bob = bob();
        ProfileFragment profile = profileOf(bob);

        shadowOf(profile.getActivity()).clickMenuItem(R.id.action_report);
        AlertDialog reasons = latestAlert();
        // Checks the third reason, index 2. The report below must send that index as the string
        // "2".
        reasons.getListView().setItemChecked(2, true);
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The report goes out asynchronously. lastCall returns null until the backend has seen a
        // "profile.report" call.
        BackendRule.waitFor("the report", () -> server.backend.lastCall("profile.report") != null);
        assertEquals(Long.toString(bob.id), server.backend.lastCall("profile.report").get("profileId"));
        assertEquals("2", server.backend.lastCall("profile.report").get("reason"));

        // Stores an admin account as signed in before the next profiles open. The spam and
        // spotlight menu items below are then used as that account.
        Backend.Account admin = server.backend.createAdmin("admin_one", "admin@mail.test", "secret3", "Admin");
        BackendRule.storeAccount(admin.id, admin.accessToken);
        ProfileFragment spam = profileOf(bob);
        shadowOf(spam.getActivity()).clickMenuItem(R.id.action_report_spam);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for Bob's state to leave 0. The spam report must have suspended him with state 2.
        BackendRule.waitFor("the spam report's suspension", () -> bob.state != 0);
        assertEquals(2, bob.state);

        Backend.Account carl = server.backend.createAccount("carl_fox", "carl@mail.test", "secret4", "Carl Fox");
        ProfileFragment other = profileOf(carl);
        shadowOf(other.getActivity()).clickMenuItem(R.id.action_spotlight);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Choosing a list entry opens a second dialog. Idling lets it show before getLatestDialog
        // is read again.
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the post block to land on Carl's account details.
        BackendRule.waitFor("the post block", () -> carl.details.containsKey("postBlockDays"));
        // Picking the first entry in the spotlight list leads to a 3-day block, stored as the
        // string "3", with the hide flag "1".
        assertEquals("3", carl.details.get("postBlockDays"));
        assertEquals("1", carl.details.get("postBlockHide"));
    }

    @Test
    public void aPickedPhotoAndCoverAreUploadedAndShowOnTheReloadedProfile() throws Exception {
        Backend.Account ann = ann();
        ProfileFragment profile = profileOf(ann);
        ProfileActivity activity = (ProfileActivity) profile.getActivity();

        pick(activity, R.id.action_add_photo);
        // The upload is done only once the backend holds a non-empty photo URL and the profile
        // shows that same URL as its low photo.
        BackendRule.waitFor("the new photo on the profile", () -> !ann.photoUrl.isEmpty() && profile.profile.getLowPhotoUrl().equals(ann.photoUrl));
        // The new URL points at the backend's own host, so the picture really went through the
        // upload call.
        assertTrue(ann.photoUrl.startsWith(server.backend.baseUrl()));

        // The cover goes through the same chooser as the photo, started from its own menu item.
        pick(activity, R.id.action_add_cover);
        BackendRule.waitFor("the new cover", () -> profile.profile.getNormalCoverUrl().length() > 0);
        assertEquals(ann.details.get("coverUrl"), profile.profile.getNormalCoverUrl());
        // Cover and photo must end up as separate uploads, not one URL reused for both.
        assertFalse(ann.photoUrl.equals(profile.profile.getNormalCoverUrl()));
    }

    /** Chooses the gallery in the photo chooser that menu item opens, and hands over a picture. */
    private static void pick(ProfileActivity activity, int menuItem) throws Exception {
        // The menu item opens a chooser dialog instead of a picker activity.
        shadowOf(activity).clickMenuItem(menuItem);
        // Idles the looper so the chooser dialog shows before latestAlert reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 0 of the chooser is the gallery. Choosing it starts an activity for a result.
        shadowOf(latestAlert()).clickOnItem(0);
        // Takes the started-for-result intent off the queue. Passing that same intent back lets
        // Robolectric match the result to its request code.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the picker with a new content address backed by a JPEG, as a gallery app would.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked(activity)));
    }

    @Test
    public void theEditFormSavesTheProfileAndTheProfileShowsIt() throws Exception {
        Backend.Account ann = ann();
        // Seeds an age so the test can check that the edit form comes pre-filled from the backend.
        ann.details.put("age", "30");
        ProfileFragment profile = profileOf(ann);
        ProfileActivity activity = (ProfileActivity) profile.getActivity();

        // On the own profile the action button opens the edit form for a result instead of sending
        // a request.
        profile.actionButton.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric does not open the started activity itself, so the form is built from the
        // intent that the profile started.
        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class, edit).setup().get();
        AccountSettingsPresenter form = (AccountSettingsPresenter) settings.contentFragment;
        assertEquals("Ann Lee", form.fullnameInput.getText().toString());
        assertEquals("30", form.ageInput.getText().toString());
        form.fullnameInput.setText("Ann Lee-Ray");
        form.locationInput.setText("Oslo");
        // The relationship row opens a single-choice dialog. Index 2 is checked and then
        // confirmed.
        settings.findViewById(R.id.settings_relationship).performClick();
        AlertDialog statuses = latestAlert();
        statuses.getListView().setItemChecked(2, true);
        statuses.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the chosen status is applied to the form before saving.
        shadowOf(Looper.getMainLooper()).idle();
        form.saveButton.performClick();
        // The form finishes only after the save call has answered, so the backend checks below run
        // on saved data.
        BackendRule.waitFor("the edit form to close", settings::isFinishing);

        assertEquals("Ann Lee-Ray", ann.fullname);
        assertEquals("Oslo", ann.details.get("location"));
        // The relationship choice is stored as its index, 2, in the "iStatus" detail.
        assertEquals("2", ann.details.get("iStatus"));
        // Delivers the form's result intent to the profile by hand, since Robolectric does not
        // pass results between activities it built separately. Only after this does the profile
        // refresh.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals("Ann Lee-Ray", profile.fullnameText.getText().toString());
        assertEquals(2, profile.profile.getRelationshipStatus());
        // A set relationship status makes its row visible.
        assertEquals(View.VISIBLE, profile.relationshipLayout.getVisibility());
    }

    @Test
    public void aSaveAnsweredAfterTheFormRotatedStillStoresTheName() throws Exception {
        Backend.Account ann = ann();
        ProfileFragment profile = profileOf(ann);
        profile.actionButton.performClick();
        Intent edit = shadowOf(profile.getActivity()).getNextStartedActivityForResult().intent;
        ActivityController<AccountSettingsActivity> settings = Robolectric.buildActivity(AccountSettingsActivity.class, edit).setup();
        AccountSettingsPresenter form = (AccountSettingsPresenter) settings.get().contentFragment;
        form.fullnameInput.setText("Ann Lee-Ray");
        // Save is clicked and the activity is recreated before the backend answers, as would
        // happen if the device rotated during the request.
        form.saveButton.performClick();
        settings.recreate();

        // The name still reaches the app's stored account after the recreation. That is what shows
        // the answer was not lost with the old activity.
        BackendRule.waitFor("the saved name", () -> "Ann Lee-Ray".equals(th.tortanix.beechat.app.App.getInstance().getFullname()));
        assertEquals("Ann Lee-Ray", ann.fullname);
    }

    @Test
    public void aTappedFeelingIsSetAndShownOnTheProfile() throws Exception {
        Backend.Account ann = ann();
        ProfileFragment profile = profileOf(ann);
        ProfileActivity activity = (ProfileActivity) profile.getActivity();

        // The feeling menu item starts the feeling picker for a result.
        shadowOf(activity).clickMenuItem(R.id.action_add_feeling);
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectFeelingActivity feelings = Robolectric.buildActivity(SelectFeelingActivity.class, select).setup().get();
        MatchListFragment list = (MatchListFragment) feelings.fragment;
        // Waits for more than three feelings, so position 3 exists to tap.
        BackendRule.waitFor("the feelings", () -> list.adapter.getItemCount() > 3);
        RecyclerView rows = list.recyclerView;
        // RecyclerView binds view holders only after a measure and layout, so it is given an exact
        // 1080 by 1920 phone-sized frame.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Taps the row at position 3. The stored feeling must then be "3", matching that position.
        click(rows.findViewHolderForAdapterPosition(3).itemView);
        // The picker finishes only after saving, so the backend check below runs on stored data.
        BackendRule.waitFor("the feelings screen to close", feelings::isFinishing);

        assertEquals("3", ann.details.get("feeling"));
        // Delivers the picker's result to the profile by hand, which updates the fragment and
        // shows the feeling icon.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, shadowOf(feelings).getResultIntent());
        assertEquals(3, profile.profile.getFeeling());
        assertEquals(View.VISIBLE, profile.feelingIcon.getVisibility());
        // A freshly opened profile reads feeling 3 from the backend, not only from the delivered
        // result.
        assertEquals(3, profileOf(ann).profile.getFeeling());
    }

    /** The post form that the own profile's add button opens. */
    private static ActivityController<AddPhotoActivity> openPostForm(Backend.Account owner) throws InterruptedException {
        // Opens the owner's own profile, where the floating button starts the post form for a
        // result.
        ProfileFragment profile = profileOf(owner);
        ((ProfileActivity) profile.getActivity()).fab.performClick();
        Intent add = shadowOf(profile.getActivity()).getNextStartedActivityForResult().intent;
        // Returns the controller and not just the activity, so callers can pause the form later.
        return Robolectric.buildActivity(AddPhotoActivity.class, add).setup();
    }

    @Test
    public void theOwnProfileButtonPostsAPickedPhotoThatTheGalleryThenLists() throws Exception {
        Backend.Account ann = ann();
        ActivityController<AddPhotoActivity> controller = openPostForm(ann);
        AddPhotoActivity activity = controller.get();
        ComposeFragment form = (ComposeFragment) activity.contentFragment;
        // With no media attached yet, the post button starts out disabled.
        assertFalse(form.postButton.isEnabled());

        // Tapping the photo area opens the same kind of chooser dialog. Entry 0 picks from the
        // gallery.
        form.photoView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(latestAlert()).clickOnItem(0);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked(activity)));
        // Attaching a picture enables posting.
        assertTrue(form.postButton.isEnabled());
        form.inputField.setText("At the lake");
        form.postButton.performClick();
        // The post is complete once the backend holds one post and the form has cleared its media.
        BackendRule.waitFor("the post", () -> ann.posts.size() == 1 && !form.hasMedia);

        assertEquals("At the lake", ann.posts.get(0).get("comment"));
        // The posted image URL points at the backend's host, so the picture was uploaded and not
        // just referenced.
        assertTrue(ann.posts.get(0).get("imgUrl").startsWith(server.backend.baseUrl()));
        // Pauses the post form, as leaving it would, before another profile screen opens.
        controller.pause();
        ProfileFragment reloaded = profileOf(ann);
        // The reopened profile's gallery fills asynchronously. It must list exactly the one new
        // post.
        BackendRule.waitFor("the posted photo in the gallery", () -> !reloaded.photosList.isEmpty());
        assertEquals(1, reloaded.photosAdapter.getItemCount());
    }

    @Test
    public void theOwnProfileButtonPostsAPickedVideoThatTheGalleryAndTheFeedThenList() throws Exception {
        Backend.Account ann = ann();
        ActivityController<AddPhotoActivity> controller = openPostForm(ann);
        AddPhotoActivity activity = controller.get();
        ComposeFragment form = (ComposeFragment) activity.contentFragment;

        form.photoView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 2 of the chooser picks a video instead of a picture.
        shadowOf(latestAlert()).clickOnItem(2);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // PickedVideo.of copies the clip, registers its fake metadata and frame, and answers a
        // media address whose row names the clip file.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(PickedVideo.of(activity)));
        // The post button is enabled only once the form has read the video, which can happen after
        // the result is delivered.
        BackendRule.waitFor("the post button to take the video", () -> form.postButton.isEnabled());
        // mediaType 1 marks the attachment as a video.
        assertEquals(1, form.mediaType);
        assertFalse(form.inputField.isFocused());
        // After a video is attached, a tap on the form container moves focus into the text field.
        // performClick returns true because the container has a listener.
        assertTrue(form.container.performClick());
        assertTrue(form.inputField.isFocused());
        form.inputField.setText("At the lake");
        form.postButton.performClick();
        BackendRule.waitFor("the post", () -> ann.posts.size() == 1 && !form.hasMedia);

        Map<String, String> post = ann.posts.get(0);
        // A video post is stored with itemType "1".
        assertEquals("1", post.get("itemType"));
        assertEquals("At the lake", post.get("comment"));
        // The thumbnail made from the middle frame is uploaded under the backend's photo path.
        assertTrue(post.get("imgUrl").startsWith(server.backend.baseUrl() + Backend.PHOTO_PATH));
        // Downloads the stored video and compares it byte for byte with the original clip, which
        // proves the whole file was uploaded.
        try (InputStream video = new URL(post.get("videoUrl")).openStream(); InputStream clip = ProfilesTest.class.getResourceAsStream("clip.mp4")) {
            assertArrayEquals(clip.readAllBytes(), video.readAllBytes());
        }
        controller.pause();
        ProfileFragment reloaded = profileOf(ann);
        BackendRule.waitFor("the posted video in the gallery", () -> !reloaded.photosList.isEmpty());
        // The gallery item carries item type 1, marking it as a video.
        assertEquals(1, ((Image) reloaded.photosList.get(0)).getItemType());
        // The video feed screen must list the same uploaded video URL first.
        VideoScrollActivity feed = Robolectric.buildActivity(VideoScrollActivity.class).setup().get();
        BackendRule.waitFor("the video feed", () -> !feed.videoItems.isEmpty());
        assertEquals(post.get("videoUrl"), ((VideoItem) feed.videoItems.get(0)).videoUrl);
    }

    @Test
    public void onePhotoIsLikedCommentedAndItsLikersListedAndTheCommentRemoved() throws Exception {
        Backend.Account ann = ann();
        Backend.Account bob = bob();
        // Bob owns the photo, so Ann, who is signed in, can like and comment on it but is not its
        // owner.
        Backend.Item item = server.backend.newItem(bob, Map.of("imgUrl", server.backend.baseUrl() + "/photos/none.jpg", "itemType", "0", "comment", "Sunset"));
        ItemDetailFragment photo = photo(item);
        assertEquals("Sunset", photo.item.getComment());

        // The like control goes through the click helper because its listener may sit on an inner
        // view.
        click(photo.likeButton);
        BackendRule.waitFor("the like", () -> item.likes.contains(ann.id));
        photo.commentInput.setText("Lovely");
        // reportRow's click is what sends the typed comment here. The wait checks both the backend
        // and the fragment's list.
        photo.reportRow.performClick();
        BackendRule.waitFor("the comment", () -> item.comments.size() == 1 && photo.comments.size() == 1);
        assertEquals("Lovely", item.comments.get(0).text);
        // Calls the comments adapter's action listener directly with the remove action for row 0,
        // as a tap on that row's menu would. A confirmation dialog follows.
        photo.commentsAdapter.actionListener.onCommentAction((Comment) photo.comments.get(0), R.id.action_remove, 0);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.waitFor("the comment's removal", () -> item.comments.isEmpty());
        assertTrue(item.comments.isEmpty());

        // The likes row opens the likers list, built next from the intent it started.
        photo.likesRow.performClick();
        Intent likers = shadowOf(photo.getActivity()).getNextStartedActivity();
        LikersActivity list = Robolectric.buildActivity(LikersActivity.class, likers).setup().get();
        LikersFragment fragment = (LikersFragment) list.contentFragment;
        // Exactly one liker is expected: Ann.
        BackendRule.waitFor("the liker", () -> fragment.likers.size() == 1);
        assertEquals(ann.id, fragment.likers.get(0).getId());

        // Tapping the picture opens the full-screen viewer.
        photo.photoView.performClick();
        assertEquals(PhotoViewActivity.class.getName(), shadowOf(photo.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnerDeletesAPhotoAndAnotherReportsAndBlocksOne() throws Exception {
        Backend.Account ann = ann();
        Backend.Item own = server.backend.newItem(ann, Map.of("imgUrl", server.backend.baseUrl() + "/photos/a.jpg", "itemType", "0"));
        ItemDetailFragment photo = photo(own);
        // The owner's delete menu item asks for confirmation first. The item's removed flag turns
        // true once the backend has deleted it.
        shadowOf(photo.getActivity()).clickMenuItem(R.id.action_delete);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.waitFor("the photo's removal", () -> own.removed);

        Backend.Item other = server.backend.newItem(bob(), Map.of("imgUrl", server.backend.baseUrl() + "/photos/b.jpg", "itemType", "0"));
        ItemDetailFragment abuse = photo(other);
        // On someone else's photo, this menu item reports the photo and removes it without any
        // dialog.
        shadowOf(abuse.getActivity()).clickMenuItem(R.id.action_block_user);
        BackendRule.waitFor("the report and the photo's removal", () -> other.removed && server.backend.lastCall("photos.report") != null);
        assertEquals(Long.toString(other.id), server.backend.lastCall("photos.report").get("photoId"));
        // Only a photo report is sent. No profile report reaches the backend.
        assertEquals(null, server.backend.lastCall("profile.report"));
    }

    @Test
    public void theGalleryTileListsTheOwnPostsAndATapOpensOne() throws Exception {
        Backend.Account ann = ann();
        Backend.Item item = server.backend.newItem(ann, Map.of("imgUrl", server.backend.baseUrl() + "/photos/g.jpg", "itemType", "0"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.i_explore);
        HomeFragment home = (HomeFragment) shown(main, R.id.fragment_container);

        // The gallery tile starts the gallery screen, built next from that intent. Its controller
        // is kept so the screen can be recreated later.
        click(home.galleryButton);
        ActivityController<GalleryActivity> galleryScreen = Robolectric.buildActivity(GalleryActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        GalleryActivity gallery = galleryScreen.get();
        GalleryFragment grid = (GalleryFragment) gallery.fragment;
        BackendRule.waitFor("the gallery", () -> grid.items.size() == 1);
        // tap sends real touch events, because the grid's item clicks come from its touch
        // handling.
        tap(grid.recyclerView, 0);

        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), next.getComponent().getClassName());
        // The tapped tile opens the item viewer with the item's id.
        assertEquals(item.id, next.getLongExtra("itemId", 0));

        // Recreated, as on a rotation, the grid keeps the photo that it does not load again.
        GalleryActivity again = galleryScreen.recreate().get();
        assertEquals(1, ((GalleryFragment) again.fragment).items.size());
    }

    @Test
    public void theFeedPageListsThePostsAndTheTopPageTheMostLikedVideos() throws Exception {
        Backend.Account ann = ann();
        Backend.Account bob = bob();
        // Four items are seeded: Bob's photo shown in the stream, his photo kept out of it, his
        // video in the stream, and Ann's video in the stream.
        server.backend.newItem(bob, Map.of("imgUrl", server.backend.baseUrl() + "/photos/p.jpg", "itemType", "0", "itemShowInStream", "1"));
        server.backend.newItem(bob, Map.of("imgUrl", server.backend.baseUrl() + "/photos/q.jpg", "itemType", "0", "itemShowInStream", "0"));
        Backend.Item video = server.backend.newItem(bob, Map.of("imgUrl", server.backend.baseUrl() + "/photos/v.jpg", "itemType", "1", "itemShowInStream", "1"));
        server.backend.newItem(ann, Map.of("imgUrl", server.backend.baseUrl() + "/photos/w.jpg", "itemType", "1", "itemShowInStream", "1"));
        // Ann's like makes Bob's video the most liked of the two videos.
        video.likes.add(ann.id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabsFragment tabs = (MainTabsFragment) shown(main, R.id.fragment_container);
        // The main screen opens on tabs whose pager holds the feed at page 0 and the top list at
        // page 1.
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) tabs.pager.getAdapter();

        ProfileGridFragment feed = (ProfileGridFragment) pages.getItem(0);
        // Three of the four items have itemShowInStream "1", so the feed expects 3. The photo with
        // "0" stays out.
        BackendRule.waitFor("the feed's three items", () -> feed.itemList != null && feed.itemList.size() == 3);
        assertEquals(3, feed.itemList.size());
        // Switches to page 1 so the top list starts loading.
        tabs.pager.setCurrentItem(1);
        GalleryFragment2 top = (GalleryFragment2) pages.getItem(1);
        // Only the two videos qualify. Bob's video, with one like against none, must come first.
        BackendRule.waitFor("the top's two items", () -> top.items != null && top.items.size() == 2);
        assertEquals(video.id, ((Image) top.items.get(0)).getId());
    }

    /** Lays rows out on a phone-sized screen and taps the one at position. */
    private static void tap(RecyclerView rows, int position) {
        // Measures and lays out at an exact phone size, because view holders exist only after
        // layout.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        // Aims at the middle of the row so the touch lands inside it.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same point, 50 ms apart, make a tap and not a long press or
        // a scroll.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles the main looper so whatever the tap posts, such as starting an activity, runs
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens one item as a notification or a gallery tap would, and waits until it shows. */
    private static ItemDetailFragment photo(Backend.Item item) throws InterruptedException {
        // Opens the item viewer with the item id as the "itemId" extra.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ViewImageActivity.class).putExtra("itemId", item.id);
        ViewImageActivity activity = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        ItemDetailFragment fragment = (ItemDetailFragment) activity.fragment;
        // Waits until the fragment has loaded this exact item, not just any item.
        BackendRule.waitFor("the photo", () -> fragment.item != null && fragment.item.getId() == item.id);
        return fragment;
    }

    /**
     * Counts the pictures handed over, so each call to picked gets its own content address.
     */
    private static int pictures;

    /** The dialog shown last, once its fragment is shown. */
    private static AlertDialog latestAlert() {
        // Idles the main looper first so a dialog requested by the last click has actually shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks view, or the first view inside it that takes clicks: a ripple layout hands its click listener to its child. */
    private static boolean click(View view) {
        // A view with its own listener is clicked and its result returned.
        if (view.hasOnClickListeners()) return view.performClick();
        if (view instanceof ViewGroup) {
            // Otherwise the search goes depth-first through the children, stopping at the first
            // one that takes the click.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        // Returns false when no view in the tree has a click listener.
        return false;
    }

    /** A picture as the gallery hands it over: a content address that reads a plain JPEG. */
    private static Uri picked(Activity activity) throws IOException {
        // Pre-increments the counter, so the first picture gets ".../images/media/1", the next one
        // ".../2", and so on.
        Uri uri = Uri.parse("content://media/external/images/media/" + (++pictures));
        // Makes that address open the picture file from BackendRule, so the app reads it as it
        // would from a gallery.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(BackendRule.picture(activity).getPath()));
        return uri;
    }
}
