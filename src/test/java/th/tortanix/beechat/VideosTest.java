/*
 * Tests the video feed against the backend replacement. setUp creates ann and bob, makes ann the
 * app's account and posts two of bob's clips from a bundled clip.mp4. play advances Robolectric's
 * main looper in 20 ms steps, with short real sleeps, until a condition holds, so HTTP replies and
 * player threads can run between steps. settle does the same once, for checks that something did
 * not happen. The tests cover playback order, auto-next and repeat, likes, comments, the
 * uploader's profile and the report, and the rewarded-ad count. Most of them read the
 * replacement's calls log and item state as well as the views.
 */
package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ui2.ItemDetailFragment;
import backend.Backend;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.videoscroll.VideoScrollActivity;
import video.CommentsBottomSheet;
import video.VideoItem;
import video.VideoViewHolder;

/** The video feed: watching, likes, comments, the report and the uploader's profile, and the rewarded ads. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * Each test reads its own backend replacement through server.backend: its calls log, lastCall
     * and items.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * ann is the signed-in viewer; bob owns the feed's videos.
     */
    private Backend.Account ann, bob;
    /** bob's two videos, the older first; the feed lists them newest first. */
    private Backend.Item older, newer;

    @Before
    public void setUp() throws IOException {
        ann = server.backend.createAccount("ann_lee", "ann@mail.test", "secret1", "Ann Lee");
        bob = server.backend.createAccount("bob_ray", "bob@mail.test", "secret2", "Bob Ray");
        // Makes ann the app's account, so likes and comments below are checked against ann.id.
        BackendRule.storeAccount(ann.id, ann.accessToken);
        // Ids come from one rising counter, so older gets the smaller id and sorts after newer in
        // the feed.
        older = post(bob, "First clip");
        newer = post(bob, "Second clip");
    }

    /** A one-second video that owner posted, with its file on the backend replacement. */
    private Backend.Item post(Backend.Account owner, String caption) throws IOException {
        byte[] clip;
        // clip.mp4 is read from the test resources in this class's package.
        try (InputStream in = VideosTest.class.getResourceAsStream("clip.mp4")) {
            clip = in.readAllBytes();
        }
        // The bytes are kept in the replacement's memory and served back at the returned URL.
        String url = server.backend.storeVideo("video/mp4", clip);
        // itemType "1" marks a video; the preview name is not stored by this helper, so the
        // replacement answers it with 404.
        return server.backend.newItem(owner, Map.of("videoUrl", url, "imgUrl", server.backend.baseUrl() + "/photos/preview.jpg",
                "itemType", "1", "comment", caption));
    }

    /** Runs the main looper and the clock the players go by until condition holds; fails the test, naming what it waited for, when about eight seconds of the clock pass first. */
    private static void play(String what, BooleanSupplier condition) throws InterruptedException {
        // 400 steps of 20 ms of looper time make the eight seconds; the 10 ms real sleep lets the
        // server and player threads deliver between steps.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 400) throw new AssertionError("Played 8 s waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // A last idle runs whatever the final step posted before the caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives a request that might have been sent the time to arrive. */
    private static void settle() throws InterruptedException {
        // Idles, waits 300 ms of real time for a reply from the server thread, then idles again to
        // run its callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the feed at videoId and waits until that video's row plays. */
    private VideoScrollActivity open(long videoId) throws InterruptedException {
        // The videoId extra chooses which video the feed opens at.
        Intent intent = new Intent(App.getInstance(), VideoScrollActivity.class).putExtra("videoId", videoId);
        VideoScrollActivity activity = Robolectric.buildActivity(VideoScrollActivity.class, intent).setup().get();
        play("the opened video to play", () -> playing(activity));
        return activity;
    }

    private static boolean playing(VideoScrollActivity activity) {
        ExoPlayer player = activity.adapter.currentPlayer;
        // A paused or buffering player does not count as playing.
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    /** The row that shows position. */
    private static VideoViewHolder row(VideoScrollActivity activity, int position) {
        // The pager's first child is its inner RecyclerView; findViewHolderForAdapterPosition
        // gives null for a row that is not bound, so only rows on or next to the screen are used.
        RecyclerView list = (RecyclerView) activity.viewPager.getChildAt(0);
        return (VideoViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static String text(int id) {
        return App.getInstance().getString(id);
    }

    @Test
    public void theTappedVideoPlaysFirstAndASwipedToVideoPlaysNext() throws Exception {
        // Opens the older item's detail first, so the feed is reached the way a tap on a video
        // reaches it.
        ViewImageActivity item = Robolectric.buildActivity(ViewImageActivity.class,
                new Intent().putExtra("itemId", older.id)).setup().get();
        ItemDetailFragment detail = (ItemDetailFragment) item.fragment;
        play("the older video's detail", () -> detail.item.getId() == older.id);
        // Tapping the photo of a video item starts the feed; the started intent is built below.
        detail.photoView.performClick();
        Intent next = shadowOf(item).getNextStartedActivity();
        assertEquals(VideoScrollActivity.class.getName(), next.getComponent().getClassName());

        VideoScrollActivity activity = Robolectric.buildActivity(VideoScrollActivity.class, next).setup().get();
        play("the video to play", () -> playing(activity));
        // Newest first, so the older video sits at index 1 and the feed opens there.
        assertEquals(2, activity.videoItems.size());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("First clip", row(activity, 1).caption.getText().toString());
        assertEquals("Bob Ray", row(activity, 1).userName.getText().toString());
        // Kept, so the wait below can tell that the swipe brought a different player.
        ExoPlayer first = activity.adapter.currentPlayer;

        activity.viewPager.setCurrentItem(0, true);
        play("the next video to play", () -> playing(activity) && activity.adapter.currentPlayer != first);
        assertEquals(0, activity.adapter.currentPosition);
        assertTrue(playing(activity));
        // The playing player must be the one row 0 holds.
        assertEquals(row(activity, 0).player, activity.adapter.currentPlayer);
    }

    @Test
    public void withAutoNextTheFeedMovesOnAndEndsAtTheLastVideoWithoutItItRepeats() throws Exception {
        VideoScrollActivity activity = open(newer.id);
        assertEquals(0, activity.viewPager.getCurrentItem());
        // A one-element array, because the listener's lambda can't change a local int.
        int[] repeats = {0};
        activity.adapter.currentPlayer.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                // Without auto-next, the one video starts over; each start shows as a repeat
                // transition.
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) repeats[0]++;
            }
        });
        play("the video to play again", () -> repeats[0] > 0);
        assertEquals(1, repeats[0]);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(playing(activity));

        // The pause button here turns auto-next on, which its toast confirms.
        activity.findViewById(R.id.pause_button).performClick();
        assertEquals(text(R.string.video_auto_next_on), ShadowToast.getTextOfLatestToast());
        play("the second video to play", () -> activity.viewPager.getCurrentItem() == 1 && playing(activity));
        assertEquals(1, activity.adapter.currentPosition);
        // At the last video, auto-next shows the end toast and stays at position 1.
        play("the end-of-videos toast", () -> text(R.string.end_of_videos).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text(R.string.end_of_videos), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void aLikeFollowsTheReplyAndASecondTapDoesNothing() throws Exception {
        VideoScrollActivity activity = open(newer.id);
        VideoViewHolder row = row(activity, 0);

        row.likeButton.performClick();
        // The button is disabled while the like request is out, so it being enabled again marks
        // the reply.
        play("the like button to be enabled again", () -> row.likeButton.isEnabled());
        assertTrue(newer.likes.contains(ann.id));
        assertEquals("1", row.likeCount.getText().toString());
        assertEquals(R.drawable.heart_fill, shadowOf(row.likeButton.getDrawable()).getCreatedFromResId());

        // A second tap on a liked video sends nothing: the log still holds one images.like call,
        // and the count stays 1.
        row.likeButton.performClick();
        settle();
        assertTrue(newer.likes.contains(ann.id));
        assertEquals("1", row.likeCount.getText().toString());
        assertEquals(1, server.backend.calls.stream().filter(call -> "images.like".equals(call.get("method"))).count());
    }

    @Test
    public void commentsAreListedPostedAndRemovedAndTheRowCountFollows() throws Exception {
        VideoScrollActivity activity = open(newer.id);
        row(activity, 0).commentButton.performClick();
        // Idling commits the bottom sheet's fragment, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        CommentsBottomSheet sheet = (CommentsBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("VideoCommentsBottomSheet");
        // images.get is the sheet's request for the comments; the sends below wait for it.
        play("the comments' request", () -> server.backend.lastCall("images.get") != null);

        // An empty input sends nothing: no images.comment call is logged.
        sheet.sendLayout.performClick();
        settle();
        assertNull(server.backend.lastCall("images.comment"));

        sheet.inputField.setText("Nice clip");
        sheet.sendLayout.performClick();
        play("the comment", () -> sheet.comments.size() == 1);
        assertEquals("Nice clip", newer.comments.get(0).text);
        // The row's comment count follows the sheet, so it is polled until it reads "1".
        play("the row's comment count", () -> "1".equals(row(activity, 0).commentCount.getText().toString()));
        assertEquals("1", row(activity, 0).commentCount.getText().toString());

        sheet.dismiss();
        row(activity, 0).commentButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening builds a new sheet, which loads the comment again from the backend.
        CommentsBottomSheet again = (CommentsBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("VideoCommentsBottomSheet");
        play("the comment in the reopened sheet", () -> again.comments.size() == 1);
        RecyclerView.ViewHolder comment = again.recyclerView.findViewHolderForAdapterPosition(0);
        comment.itemView.findViewById(R.id.comment_menu).performClick();
        // The comment's menu opens as a popup, which clickMenuItem finds among the windows.
        clickMenuItem(text(R.string.action_remove_comment));
        play("the comment's removal", () -> again.comments.isEmpty());
        assertTrue(newer.comments.isEmpty());
        play("the row's comment count back at 0", () -> "0".equals(row(activity, 0).commentCount.getText().toString()));
        assertEquals("0", row(activity, 0).commentCount.getText().toString());
    }

    /** Clicks the item titled title in the popup menu that is showing. */
    private static void clickMenuItem(String title) {
        // The popup is the newest window, so its root is the last name in the list.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        View root = WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
        ListView list = find(root);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                // The item is clicked by position and id, with no view, as the popup's list would
                // click it.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails when no item has that title.
        throw new AssertionError("no menu item " + title);
    }

    private static ListView find(View view) {
        // Depth first: the first ListView found wins, and null comes back when there is none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theAvatarOpensTheProfileAndAReasonReportsTheVideo() throws Exception {
        // ann's own clip gets the newest id, so the feed lists it first, then newer, then older.
        Backend.Item own = post(ann, "My clip");
        VideoScrollActivity activity = open(newer.id);
        // deleteButton is the report button here: shown on another account's video and hidden on
        // the viewer's own.
        assertEquals(View.VISIBLE, row(activity, 1).deleteButton.getVisibility());

        row(activity, 1).avatar.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.id, profile.getLongExtra("profileId", 0));

        // The report dialog lists seven reasons; picking index 2 sends photos.report with abuseId
        // "2" and newer's id as photoId.
        row(activity, 1).deleteButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView reasons = dialog.getListView();
        assertEquals(7, reasons.getAdapter().getCount());
        assertEquals(text(R.string.video_report_title), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        reasons.performItemClick(null, 2, 2);
        play("the report", () -> server.backend.lastCall("photos.report") != null);
        assertEquals(String.valueOf(newer.id), server.backend.lastCall("photos.report").get("photoId"));
        assertEquals("2", server.backend.lastCall("photos.report").get("abuseId"));
        play("the report's thanks", () -> text(R.string.report_thanks).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text(R.string.report_thanks), ShadowToast.getTextOfLatestToast());

        // Jumps without animation to the first row, ann's own clip.
        activity.viewPager.setCurrentItem(0, false);
        play("the first video to play again", () -> playing(activity) && activity.adapter.currentPosition == 0);
        assertEquals(own.id, ((VideoItem) activity.videoItems.get(0)).id);
        assertEquals(View.GONE, row(activity, 0).deleteButton.getVisibility());
    }

    @Test
    public void aRewardedVideoIsAskedForAfterTheIntervalOfSwipesOnlyWithTodaysCountFromTenOn() throws Exception {
        VideoScrollActivity activity = open(newer.id);
        // The interval of swipes passes with today's count below ten, so no rewarded video is
        // asked for.
        for (int i = 0; i < activity.adInterval; i++) swipe(activity);
        assertFalse(askedForAd());

        // Nothing in the app raises today's count: the first read stamps today, then the count is seeded.
        activity.getDailyAdCount();
        activity.getSharedPreferences("ad_policy_pref", 0).edit().putInt("count", 10).commit();

        // One swipe fewer than the interval asks for nothing; the next swipe asks.
        for (int i = 0; i < activity.adInterval - 1; i++) swipe(activity);
        assertFalse(askedForAd());
        swipe(activity);
        assertTrue(askedForAd());
    }

    private static void swipe(VideoScrollActivity activity) {
        // Swipes between positions 0 and 1, so two videos are enough for any number of swipes.
        activity.viewPager.setCurrentItem(1 - activity.viewPager.getCurrentItem(), true);
        // 500 ms of looper time lets the smooth scroll finish and the page change be handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static boolean askedForAd() {
        // An ask shows up as the ad manager's log line reporting that no rewarded video is
        // available.
        return ShadowLog.getLogsForTag("IronAdManager").stream()
                .anyMatch(log -> log.msg.equals("Rewarded Video not available"));
    }
}
