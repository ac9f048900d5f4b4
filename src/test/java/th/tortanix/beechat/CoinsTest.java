/*
 * Robolectric tests for coins, upgrades, gifts, the spin wheel and ads, each run as Ann, who is
 * created and signed in before every test. Tests set fields on Ann's backend account, such as
 * balance, dailyFreeRemaining or admob, and sign in again when the app has to read them.
 * Purchases, the phone number hint and ads are steered through static fields and methods on
 * BillingClient, SignInClient, IronSource and LevelPlayNativeAd. Because static state outlives a
 * test instance, the @After method puts these back so one test's setting does not carry into the
 * next. Each test drives a screen, waits for its backend calls, then checks the backend account,
 * the app's cached values and the views.
 */
package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import ads.NativeAdViewHolder;
import app.ui2.GalleryFragment2;
import app.ui2.GiftSendFragment;
import app.ui2.MainTabsFragment;
import app.ui2.PeopleGridFragment;
import app.ui2.ProfileFragment2;
import backend.Backend;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.spinwheel.SpinWheelActivity;

/** Coins, upgrades, gifts, the spin wheel and ads, each through its own screen. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    /**
     * JUnit builds a new instance per test, so each test has its own rule and backend.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Ann's backend account; tests read its fields after a flow and change them before one.
     */
    private Backend.Account ann;

    @Before
    public void signIn() throws Exception {
        ann = server.backend.createAccount("ann_lee", "ann@mail.test", "secret1", "Ann Lee");
        // Signing in loads Ann's account into the app before each test starts.
        BackendRule.signIn("ann_lee", "secret1");
    }

    @After
    public void unpaid() {
        // Puts back every static switch a test may have set.
        BillingClient.paid = false;
        SignInClient.phoneNumberHint = null;
        IronSource.reset();
        LevelPlayNativeAd.reset();
    }

    private static String text(int id) {
        return App.getInstance().getString(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the upgrades screen and idles so its posted work runs before the test presses
     * anything.
     */
    private static UpgradesActivity upgrades() {
        UpgradesActivity activity = Robolectric.buildActivity(UpgradesActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void paidProAndGhostModesAreGrantedAndTheirButtonsGo() throws Exception {
        // With paid set, a purchase flow completes, so the buttons below reach the backend.
        BillingClient.paid = true;
        UpgradesActivity activity = upgrades();
        ProfileFragment2 screen = (ProfileFragment2) activity.fragment;

        screen.proButton.performClick();
        BackendRule.waitFor("pro mode", () -> App.getInstance().getPro() == 1);
        screen.ghostButton.performClick();
        BackendRule.waitFor("ghost mode", () -> App.getInstance().getGhost() == 1);

        assertEquals(1, ann.pro);
        assertEquals(1, ann.ghost);
        // The pro purchase is sent with its store product id.
        assertEquals("beechat.vip.enable", server.backend.lastCall("account.setProMode").get("productId"));
        // Once granted, both buttons are hidden.
        assertEquals(View.GONE, screen.proButton.getVisibility());
        assertEquals(View.GONE, screen.ghostButton.getVisibility());
    }

    @Test
    public void anUnpaidFlowGrantsNothing() throws Exception {
        UpgradesActivity activity = upgrades();
        ((ProfileFragment2) activity.fragment).proButton.performClick();
        idle();

        // No paid purchase means account.setProMode is never called, and neither the app nor the
        // server grants pro.
        assertNull(server.backend.lastCall("account.setProMode"));
        assertEquals(0, App.getInstance().getPro());
        assertEquals(0, ann.pro);
    }

    @Test
    public void thePhoneHintsNumberBuysTheVerifiedBadge() throws Exception {
        // The number the hint picker hands back.
        SignInClient.phoneNumberHint = "+66812345678";
        UpgradesActivity activity = upgrades();
        ProfileFragment2 screen = (ProfileFragment2) activity.fragment;

        screen.verifyButton.performClick();
        idle();
        // The hint is launched as an IntentSender request, which Robolectric records instead of
        // showing.
        ShadowActivity.IntentSenderRequest hint = shadowOf(activity).getLastIntentSenderRequest();
        PendingIntent picker = ((RoboIntentSender) hint.intentSender).getPendingIntent();
        // The result goes through the activity's result registry under the request's code, as a
        // picked number would, with the intent saved in the pending intent.
        activity.getActivityResultRegistry().dispatchResult(hint.requestCode, Activity.RESULT_OK, shadowOf(picker).getSavedIntent());
        BackendRule.waitFor("the verified badge", () -> App.getInstance().getVerify() == 1);

        assertEquals(1, ann.verify);
        // The picked number is sent with account.setVerifiedBadge.
        assertEquals("+66812345678", server.backend.lastCall("account.setVerifiedBadge").get("phoneNumber"));
        assertEquals(text(R.string.msg_verified_badge_added), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.verifyButton.getVisibility());
    }

    @Test
    public void aRewardedAdWatchedToItsEndAddsAFreeChatAndOneClosedEarlyDoesNot() throws Exception {
        UpgradesActivity activity = upgrades();
        ProfileFragment2 screen = (ProfileFragment2) activity.fragment;
        // The test waits for the quota request the screen makes when it opens before it starts the
        // ads.
        BackendRule.waitFor("the quota request", () -> server.backend.lastCall("account.getQuota") != null);

        IronSource.readyRewardedVideo();
        screen.actionButton.performClick();
        // The first ad is closed before its end and must give nothing; the second, watched to its
        // end, gives one free message.
        IronSource.endRewardedVideo(false);
        IronSource.readyRewardedVideo();
        screen.actionButton.performClick();
        IronSource.endRewardedVideo(true);
        BackendRule.waitFor("the free message of the watched ad", () -> App.getInstance().getFreeMessagesCount() == 1);

        assertEquals(1, ann.freeMessages);
        // Only one reward claim reaches the server, so the early close was never claimed.
        assertEquals(1, server.backend.calls.stream().filter(call -> "account.claimAdReward".equals(call.get("method"))).count());
        assertEquals("1", screen.messagesText.getText().toString());
    }

    @Test
    public void theBalanceScreenShowsTheQuotaAddsAWatchedAdAndOffersTheUpgrades() throws Exception {
        // Set on the server before the screen opens, so its first load shows 3.
        ann.dailyFreeRemaining = 3;
        BalanceActivity activity = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        BackendRule.waitFor("the balance's daily free count", () -> App.getInstance().getDailyFreeRemaining() == 3);
        assertEquals(App.getInstance().getString(R.string.free_messages_total, 3), activity.freeMessagesText.getText().toString());

        IronSource.readyRewardedVideo();
        activity.watchAdButton.performClick();
        IronSource.endRewardedVideo(true);
        BackendRule.waitFor("the free message of the watched ad", () -> App.getInstance().getFreeMessagesCount() == 1);
        assertEquals(1, ann.freeMessages);
        // The total is 4: the 3 daily free messages plus the one from the ad.
        assertEquals(App.getInstance().getString(R.string.free_messages_total, 4), activity.freeMessagesText.getText().toString());
        assertEquals(text(R.string.ad_reward_claimed), ShadowToast.getTextOfLatestToast());

        activity.buyOneButton.performClick();
        // The buy button opens the upgrades screen.
        assertEquals(UpgradesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the row at position of a laid-out list, as a finger would. */
    private static void tap(RecyclerView list, int position) {
        // Lays the list out at 480 by 2400 so the row at position is bound and has bounds to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Taps the row's centre.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down followed 20 milliseconds later by an up at the same point is read as a tap by the
        // list's touch handling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void aGiftTheBalanceCoversIsSentAndCostsItsPrice() throws Exception {
        Backend.Account bob = server.backend.createAccount("bob_ray", "bob@mail.test", "secret2", "Bob Ray");
        // Set on the server, then read by the app through the sign-in below.
        ann.balance = 30;
        BackendRule.signIn("ann_lee", "secret1");
        Intent pick = new Intent(App.getInstance(), SelectGiftActivity.class).putExtra("profileId", bob.id);
        SelectGiftActivity select = Robolectric.buildActivity(SelectGiftActivity.class, pick).setup().get();
        PeopleGridFragment grid = (PeopleGridFragment) select.fragment;
        BackendRule.waitFor("the six gifts", () -> grid.items.size() == 6);

        // The VIP gift comes first, then the gifts of 10, 20, 50 ... credits.
        tap(grid.recyclerView, 3);
        // Index 3 is the 50-credit gift, more than the 30 in balance, so it only toasts and starts
        // nothing.
        assertEquals(text(R.string.status_buy_coins), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
        tap(grid.recyclerView, 0);
        // The VIP gift at index 0 starts the send screen with vip set.
        assertEquals(true, shadowOf(select).getNextStartedActivity().getBooleanExtra("vip", false));
        tap(grid.recyclerView, 2);
        Intent next = shadowOf(select).getNextStartedActivity();
        // Index 2 is the 20-credit gift, whose cost goes along with the intent.
        assertEquals(20, next.getIntExtra("giftCost", 0));

        SendGiftActivity send = Robolectric.buildActivity(SendGiftActivity.class, next).setup().get();
        ((GiftSendFragment) send.fragment).commentInput.setText("For you");
        shadowOf(send).clickMenuItem(R.id.action_send_gift_menu);
        BackendRule.waitFor("the gift screen to close", send::isFinishing);

        // 30 less the gift's 20 leaves 10, on the server and in the app.
        assertEquals(10, ann.balance);
        assertEquals(10, App.getInstance().getBalance());
        assertEquals(1, bob.gifts.size());
        assertEquals("For you", bob.gifts.get(0).get("message"));

        // Bob finds it among the gifts he received, and deletes it.
        BackendRule.signIn("bob_ray", "secret2");
        Intent gifts = new Intent(App.getInstance(), th.tortanix.beechat.GiftsActivity.class).putExtra("profileId", bob.id);
        th.tortanix.beechat.GiftsActivity received = Robolectric.buildActivity(th.tortanix.beechat.GiftsActivity.class, gifts).setup().get();
        app.ui2.ProfileListFragment list = (app.ui2.ProfileListFragment) received.fragment;
        BackendRule.waitFor("the received gift", () -> list.items.size() == 1);
        // The adapter's getView builds the first row directly; clicking this button in it removes
        // the gift.
        list.adapter.getView(0, null, list.listView).findViewById(R.id.popup_more_item_btn).performClick();
        BackendRule.waitFor("the gift's removal", () -> bob.gifts.isEmpty());
        assertTrue(bob.gifts.isEmpty());
    }

    @Test
    public void theVipGiftIsCheckedBoughtInTheStoreAndGivesTheRecipientVip() throws Exception {
        Backend.Account bob = server.backend.createAccount("bob_ray", "bob@mail.test", "secret2", "Bob Ray");
        BillingClient.paid = true;
        Intent vip = new Intent(App.getInstance(), SendGiftActivity.class).putExtra("giftTo", bob.id).putExtra("vip", true);
        SendGiftActivity send = Robolectric.buildActivity(SendGiftActivity.class, vip).setup().get();
        GiftSendFragment screen = (GiftSendFragment) send.fragment;
        // The screen checks the VIP gift on opening; sending is cleared once that check is done,
        // and only then is the button pressed.
        BackendRule.waitFor("the VIP check", () -> server.backend.lastCall("gifts.vipCheck") != null && !screen.sending);

        screen.sendButton.performClick();
        BackendRule.waitFor("the gift screen to close", send::isFinishing);

        Map<String, String> sent = server.backend.lastCall("gifts.sendVip");
        assertEquals("beechat.vip.gift", sent.get("productId"));
        assertEquals(Long.toString(bob.id), sent.get("giftTo"));
        // The VIP goes to Bob, not to Ann who paid for it.
        assertEquals(1, bob.vip);
        assertEquals(0, ann.vip);
        assertEquals(text(R.string.gift_status_gifted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWheelLandsOnTheServersSegmentAddsAnAdSpinAndUnlocksProForCredits() throws Exception {
        // 500 credits is enough for the 200-credit unlock at the end.
        ann.balance = 500;
        UpgradesActivity upgrades = upgrades();
        // This button opens the spin wheel screen.
        upgrades.findViewById(R.id.button_manage_subscriptions).performClick();
        Intent next = shadowOf(upgrades).getNextStartedActivity();
        SpinWheelActivity activity = Robolectric.buildActivity(SpinWheelActivity.class, next).setup().get();
        // The screen loads one spin left for today.
        BackendRule.waitFor("today's spin", () -> activity.spinCount == 1);

        activity.spinButton.performClick();
        // The segment comes from the server's answer.
        BackendRule.waitFor("the wheel's segment", () -> activity.wheel.selectedIndex >= 0);
        // Advances the clock five seconds so the spin's delayed steps have run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The prize is the landed segment's text read as a number of credits.
        int prize = Integer.parseInt((String) activity.wheelItems.get(activity.wheel.selectedIndex));
        assertEquals("spin", server.backend.lastCall("account.spinWheel").get("action"));
        assertEquals(500 + prize, ann.balance);
        assertEquals(ann.balance, App.getInstance().getBalance());
        // The spin uses up today's spin.
        assertEquals(0, activity.spinCount);

        IronSource.readyRewardedVideo();
        // This button plays a rewarded ad, and watching it to its end adds one spin.
        activity.betUpButton.performClick();
        IronSource.endRewardedVideo(true);
        BackendRule.waitFor("the spin of the watched ad", () -> activity.spinCount == 1);

        activity.unlockButton.performClick();
        BackendRule.waitFor("pro mode", () -> App.getInstance().getPro() == 1);
        assertEquals("credits", server.backend.lastCall("account.setProMode").get("payWith"));
        // Unlocking pro with credits takes 200 from the balance after the prize.
        assertEquals(500 + prize - 200, ann.balance);
        assertEquals(View.GONE, activity.unlockButton.getVisibility());
    }

    @Test
    public void aReadyInterstitialShowsOnMainsResumeOnlyForAnAccountWithAds() throws Exception {
        IronSource.readyInterstitial();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Ann's account does not have ads enabled yet, so a ready interstitial is not shown.
        assertEquals(0, IronSource.interstitialsShown);

        // Enabling ads on the server and signing in again lets the next main screen show it.
        ann.admob = 1;
        BackendRule.signIn("ann_lee", "secret1");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, IronSource.interstitialsShown);
    }

    /** Starts the program signed in and opens the main tabs' top videos page once its rows are in. */
    private static RecyclerView topVideos(int rows) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MainTabsFragment tabs = (MainTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Page 1 of the main tabs is the top videos.
        tabs.pager.setCurrentItem(1);
        idle();
        GalleryFragment2 top = (GalleryFragment2) ((FragmentStatePagerAdapter) tabs.pager.getAdapter()).getItem(1);
        BackendRule.waitFor("the top videos", () -> top.items.size() == rows);
        return top.recyclerView;
    }

    @Test
    public void aLoadedNativeAdShowsAfterEveryEighteenTopVideosOnlyForAnAccountWithAds() throws Exception {
        Backend.Account bob = server.backend.createAccount("bob_ray", "bob@mail.test", "secret2", "Bob Ray");
        for (int i = 0; i < 18; i++) {
            // Eighteen stream items from Bob fill the top videos list.
            server.backend.newItem(bob, Map.of("imgUrl", server.backend.baseUrl() + "/photos/v" + i + ".jpg", "itemType", "1", "itemShowInStream", "1"));
        }
        LevelPlayNativeAd.readyAd("Honey Farm", "Fresh from the hive", "Install", BackendRule.picture(App.getInstance()));
        // Without ads enabled on her account Ann sees only the 18 videos.
        assertEquals(18, topVideos(18).getAdapter().getItemCount());

        ann.admob = 1;
        BackendRule.signIn("ann_lee", "secret1");
        RecyclerView list = topVideos(18);
        // With ads enabled one ad follows the 18 videos, making 19 rows.
        assertEquals(19, list.getAdapter().getItemCount());
        // Scrolling and laying out bind position 18 so its view holder can be read.
        list.scrollToPosition(18);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        NativeAdViewHolder ad = (NativeAdViewHolder) list.findViewHolderForAdapterPosition(18);
        assertEquals("Honey Farm", ad.titleView.getText().toString());
        assertEquals(View.VISIBLE, ad.adLayout.getVisibility());
    }
}
