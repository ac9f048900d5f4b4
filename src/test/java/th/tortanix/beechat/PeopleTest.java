/*
 * Runs the main screen's tabs and the people screens under Robolectric against the in-process
 * backend held by BackendRule. Tests seed accounts, likes, friends, guests and notices directly on
 * backend objects, then assert on fragment state and on the parameters of the last backend call of
 * a given name. Most tests sign an account in, build the screen, select a tab, and wait with
 * BackendRule.waitFor until asynchronous loads land in the fragment's item list. Paging is driven
 * by laying a list out shorter than a page and scrolling past its end. Started screens are read
 * from the shadow activity's queue, which forgetStarted empties first so leftovers from startup
 * are not mistaken for the result of a click.
 */
package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.chat2.ReadyChatFragment;
import app.ui2.FeedFragment;
import app.ui2.GiftFragment;
import app.ui2.HomeFragment;
import app.ui2.LikedItemsFragment;
import app.ui2.MainTabsFragment;
import app.ui2.MatchesFragment;
import app.ui2.NativeAdHolder;
import app.ui2.NearbyFragment;
import app.ui2.NotificationsFragment;
import app.ui2.PhotoGridFragment;
import app.ui2.ProfileData;
import app.ui2.SearchFragment;
import app.ui2.TabbedFragment;
import app.ui2.UserPhotosFragment;
import backend.Backend;
import quickmatch.QuickMatchFragment;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.call.CallActivity;
import th.tortanix.beechat.model.Profile;

/** The main screen's tabs and the people lists, each from its own screen against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Every account shares the password "secret1" and gets an address built from its username, so
     * a test can sign any of them in by username alone.
     */
    private Backend.Account account(String username, String fullname) {
        return server.backend.createAccount(username, username + "@mail.test", "secret1", fullname);
    }

    /** Ann, signed in on the device. */
    private Backend.Account signedIn() {
        Backend.Account ann = account("ann_lee", "Ann Lee");
        // Stores the id and token on the device as a session, without going through the sign-in
        // call.
        BackendRule.storeAccount(ann.id, ann.accessToken);
        return ann;
    }

    /**
     * Coordinates and sex go into the account's details as strings, which the nearby search
     * filters on; tests pass sex 1 or 0 and the gender filter sends "1" for female.
     */
    private static void place(Backend.Account account, double lat, double lng, int sex) {
        account.details.put("lat", Double.toString(lat));
        account.details.put("lng", Double.toString(lng));
        account.details.put("sex", Integer.toString(sex));
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment tab(MainActivity activity, int id) {
        activity.bottomNav.setSelectedItemId(id);
        // Idling the main looper commits the fragment transaction started by the selection before
        // the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Drops the screens started so far (the permission requests of the start), so the next one read is the click's. */
    private static void forgetStarted(android.app.Activity activity) {
        // Each call pops one started intent; the loop runs until the queue returns null, leaving
        // it empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    /** Scrolls list to its end on a screen shorter than its page, as a finger would. */
    private static void scrollToTheEnd(RecyclerView list) {
        // A 300 px tall viewport is shorter than a page of rows, so the list can actually scroll.
        // The oversized scrollBy is clamped to the last row, which is what triggers a load of the
        // next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.scrollBy(0, 100000);
    }

    /** A tap on a ripple layout, which hands its click listener to its child. */
    private static void tap(View ripple) {
        ((android.view.ViewGroup) ripple).getChildAt(0).performClick();
    }

    private static long id(Object profile) {
        return ((Profile) profile).getId();
    }

    /**
     * Lays the list out on a full 1080 by 1920 screen so the holder at the given position is
     * bound. Idling first lets a pending adapter update reach the list before layout.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeTilesOpenTheirScreensAndBadgesFollowTheSignInCounters() throws Exception {
        Backend.Account ann = account("ann_lee", "Ann Lee");
        Backend.Account bob = account("bob_ray", "Bob Ray");
        // A guest entry maps the visitor's id to a time in epoch seconds. This one guest is what
        // makes the sign-in counter 1 and the home guests badge visible.
        ann.guests.put(bob.id, System.currentTimeMillis() / 1000);
        // Unlike signedIn, this goes through the real sign-in call, which is what fills the app's
        // counters.
        assertTrue(BackendRule.signIn("ann_lee", "secret1"));
        assertEquals(1, App.getInstance().getGuestsCount());

        MainActivity activity = main();
        HomeFragment home = (HomeFragment) tab(activity, R.id.i_explore);
        assertEquals(View.VISIBLE, home.guestsBadge.getVisibility());
        assertEquals(View.GONE, home.newFriendsBadge.getVisibility());
        // Startup may already have queued intents, such as permission requests; clearing them here
        // ties each intent read in the loop to its tile.
        forgetStarted(activity);
        View[] tiles = {home.profileButton, home.galleryButton, home.friendsButton, home.matchesButton, home.guestsButton,
                home.likesButton, home.likedButton, home.upgradesButton, home.settingsButton};
        Class<?>[] screens = {ProfileActivity.class, GalleryActivity.class, FriendsActivity.class, MatchesActivity.class,
                GuestsActivity.class, LikesActivity.class, LikedActivity.class, UpgradesActivity.class, SettingsActivity.class};
        // Tiles and screens are matched by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < tiles.length; i++) {
            tap(tiles[i]);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void mainTabsHoldTheirPagesAndTheBadgeOpensNotifications() {
        signedIn();
        // The counter is set before the activity exists, so the toolbar's action view is created
        // showing "5".
        App.getInstance().setNotificationsCount(5);
        MainActivity activity = main();
        shadowOf(Looper.getMainLooper()).idle();
        MainTabsFragment tabs = (MainTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(4, tabs.pager.getAdapter().getCount());
        // Pages are read from the adapter's own list instead of being instantiated through
        // getItem; only the third and fourth page types are checked.
        List<?> pages = ((app.ui2.TabPagerAdapter) tabs.pager.getAdapter()).fragments;
        assertTrue(pages.get(2) instanceof QuickMatchFragment);
        assertTrue(pages.get(3) instanceof ReadyChatFragment);

        View badge = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_messages).getActionView();
        assertEquals("5", ((TextView) badge.findViewById(R.id.message_count)).getText().toString());
        forgetStarted(activity);
        badge.performClick();
        assertEquals(NotificationsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The discovery tab holds three pages: the nearby list, the hot game holder at index 1,
        // and search at index 2.
        TabbedFragment discovery = (TabbedFragment) tab(activity, R.id.i_discovery);
        assertTrue(discovery.pagerAdapter.getItem(0) instanceof NearbyFragment);
        assertTrue(discovery.pagerAdapter.getItem(1) instanceof NativeAdHolder);
        assertTrue(discovery.pagerAdapter.getItem(2) instanceof SearchFragment);
    }

    @Test
    public void nearbyListsPeopleAroundOpensThemAndTheFilterSavesAndReloads() throws Exception {
        signedIn();
        Backend.Account bob = account("bob_ray", "Bob Ray");
        Backend.Account dan = account("dan_cole", "Dan Cole");
        Backend.Account far = account("far_away", "Far Away");
        // The two close accounts are within about two kilometres of the device at 13.75, 100.50,
        // while the third is several degrees away. So the first load returns three people, with
        // the account in the next town last.
        place(bob, 13.76, 100.50, 1);
        place(dan, 13.74, 100.51, 0);
        place(far, 18.79, 98.98, 1);
        // About 69 km away: inside the filter's 80 km (its 50 miles).
        Backend.Account town = account("next_town", "Next Town");
        place(town, 14.37, 100.50, 0);
        // Without a stored location, the nearby tab shows the permission button instead of
        // loading, as the next test relies on.
        App.getInstance().setLat(13.75);
        App.getInstance().setLng(100.50);
        MainActivity activity = main();
        NearbyFragment nearby = (NearbyFragment) ((TabbedFragment) tab(activity, R.id.i_discovery)).pagerAdapter.getItem(0);
        BackendRule.waitFor("the three people nearby", () -> nearby.items.size() == 3);
        assertEquals(town.id, id(nearby.items.get(2)));
        // The request carries the device latitude as the string the backend receives.
        assertEquals("13.75", server.backend.lastCall("profile.getPeopleNearby").get("lat"));

        forgetStarted(activity);
        // The tap goes to the first row's ripple layout, whose child holds the click listener. The
        // opened profile must carry that row's profile id as its extra.
        tap(row(nearby.recyclerView, 0).findViewById(R.id.ripple_layout));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(id(nearby.items.get(0)), profile.getLongExtra("profileId", 0));

        nearby.showFilters();
        androidx.appcompat.app.AlertDialog filters = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) filters.findViewById(R.id.gender_female)).setChecked(true);
        filters.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.waitFor("the filtered nearby list", () -> nearby.items.size() == 1);
        assertEquals(bob.id, id(nearby.items.get(0)));
        assertEquals("1", server.backend.lastCall("profile.getPeopleNearby").get("sex"));
        // The choice is also persisted in shared preferences under the gender filter key, so it
        // survives a reload; -1 is only the default when nothing was saved.
        assertEquals(1, App.getInstance().getSharedPref().getInt(activity.getString(R.string.pref_gender_filter), -1));
    }

    @Test
    public void nearbyWithoutALocationAsksForThePermissionThenOpensTheSettings() {
        signedIn();
        MainActivity activity = main();
        NearbyFragment nearby = (NearbyFragment) ((TabbedFragment) tab(activity, R.id.i_discovery)).pagerAdapter.getItem(0);
        assertEquals(View.VISIBLE, nearby.locationButton.getVisibility());
        assertEquals(activity.getString(R.string.nearby_allow_location), nearby.locationButton.getText().toString());
        // With no location permission, the first click requests it with request code 3 and must
        // not query the backend.
        nearby.locationButton.performClick();
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(server.backend.lastCall("profile.getPeopleNearby") == null);

        // The result is fed to the activity by hand, with both location permissions denied.
        activity.onRequestPermissionsResult(3, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        forgetStarted(activity);
        // After a denial the same button sends the user to this app's system settings page instead
        // of asking again.
        nearby.locationButton.performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void nearbyAsksForTheNextPageWhenAFullPageIsScrolledToItsEnd() throws Exception {
        signedIn();
        // The 25 accounts are spaced 0.001 degrees of latitude apart northward from the device, so
        // all of them fall well inside the radius. That is more than one page of 20.
        for (int i = 0; i < 25; i++) place(account(String.format("near_%02d", i), "Near " + i), 13.75 + i / 1000.0, 100.50, 1);
        App.getInstance().setLat(13.75);
        App.getInstance().setLng(100.50);
        MainActivity activity = main();
        NearbyFragment nearby = (NearbyFragment) ((TabbedFragment) tab(activity, R.id.i_discovery)).pagerAdapter.getItem(0);
        BackendRule.waitFor("the first nearby page", () -> nearby.items.size() == 20);
        scrollToTheEnd(nearby.recyclerView);
        BackendRule.waitFor("the next nearby page", () -> nearby.items.size() > 20);
        // The next-page request uses the count already loaded, "20", as its itemId offset.
        assertEquals("20", server.backend.lastCall("profile.getPeopleNearby").get("itemId"));
        // 25 people and the ad slot after the 23rd.
        assertEquals(26, nearby.items.size());
    }

    @Test
    public void searchPreloadsPagesThenSearchesAndPagesTheTypedQueryAndTheFiltersApply() throws Exception {
        signedIn();
        for (int i = 0; i < 24; i++) account(String.format("user_%02d", i), "User " + i);
        Backend.Account zoe = account("zoe_smith", "Zoe Smith");
        MainActivity activity = main();
        TabbedFragment discovery = (TabbedFragment) tab(activity, R.id.i_discovery);
        // Switching the pager to the search page is what starts the preload; idling lets that
        // start run.
        discovery.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment search = (SearchFragment) discovery.pagerAdapter.getItem(2);
        // With 24 user accounts plus the search target and the signed-in account, there is more
        // than a page to preload, so the first page stops at 20.
        BackendRule.waitFor("the first preloaded search page", () -> search.results.size() == 20);
        assertNotNull(server.backend.lastCall("app.searchPreload"));

        scrollToTheEnd(search.recyclerView);
        BackendRule.waitFor("the next preloaded search page", () -> search.results.size() > 20);
        assertEquals("20", server.backend.lastCall("app.searchPreload").get("itemId"));
        assertEquals(26, search.results.size());

        // A query with more than a page of matches pages on from where its first page ended.
        search.queryInput.setText("user");
        // Pressing the keyboard's search action submits the query typed in the field and replaces
        // the preloaded results.
        search.queryInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BackendRule.waitFor("the query's first page", () -> search.results.size() == 20);
        // The list is put back at its top so the following scroll travels down to the end of the
        // new results, which fires the request for the query's second page.
        search.recyclerView.scrollToPosition(0);
        scrollToTheEnd(search.recyclerView);
        BackendRule.waitFor("the query's next page", () -> search.results.size() > 20);
        assertEquals("20", server.backend.lastCall("app.search").get("itemId"));
        // Only Profile rows are counted, by distinct id, so the total is the 24 matching accounts
        // whatever other rows the list interleaves.
        assertEquals(24, ((List<?>) search.results).stream().filter(r -> r instanceof Profile).map(r -> id(r)).distinct().count());

        search.queryInput.setText("zoe");
        search.queryInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BackendRule.waitFor("the query's match", () -> search.results.size() == 1);
        assertEquals(zoe.id, id(search.results.get(0)));
        assertEquals("zoe", server.backend.lastCall("app.search").get("query"));
        // Besides the single row, the fragment keeps the total reported for the query.
        assertEquals(1, search.totalCount);

        // The filter button is found on the activity, so it lives outside the search fragment's
        // own view.
        activity.findViewById(R.id.search_filters_button).performClick();
        AlertDialog filters = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.CheckBox) filters.findViewById(R.id.cbWithPhoto)).setChecked(true);
        filters.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.waitFor("the filtered search to come back empty", () -> search.results.isEmpty());
        assertEquals("1", server.backend.lastCall("app.search").get("photo"));
        assertEquals(activity.getString(R.string.search_empty), search.emptyView.getText().toString());
    }

    @Test
    public void hotGameSkipPassesTheProfileAndALikeOfSomeoneWhoLikesBackShowsTheMatch() throws Exception {
        Backend.Account ann = signedIn();
        Backend.Account bob = account("bob_ray", "Bob Ray");
        Backend.Account cat = account("cat_moss", "Cat Moss");
        // The other account's existing like of the signed-in account is what later makes the like
        // a match. The third account is not liked by anyone.
        bob.liked.add(ann.id);
        MainActivity activity = main();
        TabbedFragment discovery = (TabbedFragment) tab(activity, R.id.i_discovery);
        discovery.viewPager.setCurrentItem(1);
        NativeAdHolder game = (NativeAdHolder) discovery.pagerAdapter.getItem(1);
        // The game loads both other accounts; the one without the like is shown first.
        BackendRule.waitFor("the hot game's two profiles", () -> game.items.size() == 2);
        assertEquals("Cat Moss", game.nameText.getText().toString());

        // Skip sends hotgame.pass with the shown profile's id and advances to the next card. The
        // item list still holds both profiles, with the passed one at index 0.
        game.skipButton.performClick();
        BackendRule.waitFor("the pass", () -> server.backend.lastCall("hotgame.pass") != null);
        assertEquals(Long.toString(cat.id), server.backend.lastCall("hotgame.pass").get("profileId"));
        assertEquals("Bob Ray", game.nameText.getText().toString());
        assertEquals(bob.id, id(game.items.get(1)));

        // Bob already likes Ann: her like is a match.
        game.likeButton.performClick();
        BackendRule.waitFor("the match dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The like is recorded on the signed-in account's set in the backend before the match
        // dialog names the other account.
        assertTrue(ann.liked.contains(bob.id));
        assertEquals(activity.getString(R.string.hotgame_match_message, "Bob Ray"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void matchesListsTheProfilesLikedBothWays() throws Exception {
        Backend.Account ann = signedIn();
        Backend.Account bob = account("bob_ray", "Bob Ray");
        Backend.Account cat = account("cat_moss", "Cat Moss");
        ann.liked.add(bob.id);
        bob.liked.add(ann.id);
        ann.liked.add(cat.id);
        MatchesActivity activity = Robolectric.buildActivity(MatchesActivity.class,
                new Intent().putExtra("profileId", ann.id)).setup().get();
        FeedFragment matches = (FeedFragment) activity.contentFragment;
        BackendRule.waitFor("the match", () -> !matches.items.isEmpty());
        assertEquals(1, matches.items.size());
        assertEquals(bob.id, id(matches.items.get(0)));
    }

    @Test
    public void readyCallJoinsStartsACallWithSomeoneReadyAndLeaves() throws Exception {
        // A call costs coins (chat.notify).
        signedIn().balance = 100;
        Backend.Account bob = account("bob_ray", "Bob Ray");
        // Posting the join as the other account puts it on the ready list before the screen loads.
        server.post("readycall.join", bob);
        MainActivity activity = main();
        MatchesFragment ready = (MatchesFragment) tab(activity, R.id.i_people);
        BackendRule.waitFor("the one ready to call", () -> ready.items.size() == 1);
        assertEquals(bob.id, ((ProfileData) ready.items.get(0)).profileId);
        // The screen starts out not joined; ready turns true only after the join call succeeds.
        assertFalse(ready.ready);

        ready.actionButton.performClick();
        // The action button first asks for confirmation; only the positive button sends
        // readycall.join.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.waitFor("the join of the ready list", () -> ready.ready);
        assertTrue(ready.ready);
        assertNotNull(server.backend.lastCall("readycall.join"));

        // Both call permissions are granted before the row tap, so the tap opens the call screen
        // instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        RecyclerView list = ready.getView().findViewById(R.id.list);
        forgetStarted(activity);
        // The tapped view is the first row's button for starting a call with that person.
        row(list, 0).findViewById(2131361984).performClick();
        // The call screen is read through BackendRule.nextActivity instead of the shadow queue,
        // since it opens only after the backend round trip.
        Intent next = BackendRule.nextActivity(activity);
        assertEquals(CallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bob.id, next.getLongExtra("toUserId", 0));

        // Pressing the action button again while joined leaves the list with no confirmation
        // dialog, and ready falls back to false.
        ready.actionButton.performClick();
        BackendRule.waitFor("the leave of the ready list", () -> !ready.ready);
        assertNotNull(server.backend.lastCall("readycall.leave"));
    }

    @Test
    public void aReadyRowTappedBeforeJoiningJoinsThenStartsTheCall() throws Exception {
        // A call costs coins (chat.notify).
        signedIn().balance = 100;
        Backend.Account bob = account("bob_ray", "Bob Ray");
        server.post("readycall.join", bob);
        // Unlike the previous test, permissions are granted before startup, and the row is tapped
        // while the screen is still not joined.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MainActivity activity = main();
        MatchesFragment ready = (MatchesFragment) tab(activity, R.id.i_people);
        BackendRule.waitFor("the one ready to call", () -> ready.items.size() == 1);
        forgetStarted(activity);

        row(ready.getView().findViewById(R.id.list), 0).findViewById(2131361984).performClick();
        // A row tapped before joining first shows the join confirmation. Accepting it joins the
        // list and then starts the call with that row's account, with no second tap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = BackendRule.nextActivity(activity);
        assertTrue(ready.ready);
        assertEquals(CallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bob.id, next.getLongExtra("toUserId", 0));
    }

    @Test
    public void guestsListsWhoLookedAndTheMenuClearsThem() throws Exception {
        Backend.Account ann = signedIn();
        Backend.Account bob = account("bob_ray", "Bob Ray");
        ann.guests.put(bob.id, System.currentTimeMillis() / 1000);
        GuestsActivity activity = Robolectric.buildActivity(GuestsActivity.class).setup().get();
        GiftFragment guests = (GiftFragment) activity.fragment;
        BackendRule.waitFor("the guest", () -> !guests.items.isEmpty());
        assertEquals(bob.id, id(guests.items.get(0)));

        // The menu item is fed straight to the fragment. Clearing empties both the shown list and
        // the account's guest map on the backend.
        guests.onOptionsItemSelected(new RoboMenuItem(R.id.menu_clear_list));
        BackendRule.waitFor("the guests list to clear", () -> guests.items.isEmpty());
        assertTrue(ann.guests.isEmpty());
    }

    @Test
    public void likesListTheFansAndLikedListsWhomTheAccountLiked() throws Exception {
        Backend.Account ann = signedIn();
        Backend.Account bob = account("bob_ray", "Bob Ray");
        Backend.Account cat = account("cat_moss", "Cat Moss");
        // One like in each direction, with different accounts: the fans list must hold only the
        // account that liked the signed-in one, and the liked list only the account it liked.
        bob.liked.add(ann.id);
        ann.liked.add(cat.id);
        LikesActivity likes = Robolectric.buildActivity(LikesActivity.class, new Intent().putExtra("profileId", ann.id)).setup().get();
        UserPhotosFragment fans = (UserPhotosFragment) likes.contentFragment;
        BackendRule.waitFor("the fans", () -> !fans.items.isEmpty());
        assertEquals(1, fans.items.size());
        assertEquals(bob.id, id(fans.items.get(0)));

        // This screen takes the account id under the itemId extra rather than profileId.
        LikedActivity liked = Robolectric.buildActivity(LikedActivity.class, new Intent().putExtra("itemId", ann.id)).setup().get();
        LikedItemsFragment mine = (LikedItemsFragment) liked.fragment;
        BackendRule.waitFor("the liked", () -> !mine.items.isEmpty());
        assertEquals(1, mine.items.size());
        assertEquals(cat.id, id(mine.items.get(0)));
    }

    @Test
    public void friendsListsTheAccountsFriends() throws Exception {
        Backend.Account ann = signedIn();
        Backend.Account bob = account("bob_ray", "Bob Ray");
        account("cat_moss", "Cat Moss");
        // Friendship is recorded on both accounts. The third account exists but is not a friend,
        // so the list must hold exactly one entry, with its full name loaded.
        ann.friends.add(bob.id);
        bob.friends.add(ann.id);
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class, new Intent().putExtra("profileId", ann.id)).setup().get();
        PhotoGridFragment friends = (PhotoGridFragment) activity.fragment;
        BackendRule.waitFor("the friends", () -> !friends.items.isEmpty());
        assertEquals(1, friends.items.size());
        assertEquals(bob.id, id(friends.items.get(0)));
        assertEquals("Bob Ray", ((Profile) friends.items.get(0)).getFullname());
    }

    @Test
    public void aFriendRequestNotificationIsAcceptedFromItsRow() throws Exception {
        Backend.Account ann = signedIn();
        Backend.Account bob = account("bob_ray", "Bob Ray");
        // The pending request is recorded on the sender's side, and the notice addressed to the
        // signed-in account carries the sender as its author.
        bob.requested.add(ann.id);
        server.backend.notice(ann, 1, bob, 0);
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        NotificationsFragment notifications = (NotificationsFragment) activity.contentFragment;
        BackendRule.waitFor("the notification", () -> !notifications.notifications.isEmpty());
        assertEquals(bob.id, notifications.notifications.get(0).getFromUserId());

        row(activity.findViewById(R.id.recycler_view), 0).findViewById(R.id.container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the row opens a dialog of choices; its first item accepts. Acceptance adds each
        // account to the other's friend set and sends the sender's id as friendId.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        BackendRule.waitFor("the accepted friend", () -> ann.friends.contains(bob.id));
        assertTrue(ann.friends.contains(bob.id));
        assertTrue(bob.friends.contains(ann.id));
        assertEquals(Long.toString(bob.id), server.backend.lastCall("friends.acceptRequest").get("friendId"));
    }

    @Test
    public void aLikeNotificationOpensTheLikesAndItsAvatarTheSendersProfile() throws Exception {
        Backend.Account ann = signedIn();
        Backend.Account bob = account("bob_ray", "Bob Ray");
        server.backend.notice(ann, 0, bob, 0);
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        NotificationsFragment notifications = (NotificationsFragment) activity.contentFragment;
        BackendRule.waitFor("the notification", () -> !notifications.notifications.isEmpty());
        View row = row(activity.findViewById(R.id.recycler_view), 0);

        // The row and its avatar lead to different screens: the row to the likes list, the avatar
        // to the sender's profile carried as the profileId extra.
        row.findViewById(R.id.container).performClick();
        assertEquals(LikesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.avatar).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.id, profile.getLongExtra("profileId", 0));
    }
}
