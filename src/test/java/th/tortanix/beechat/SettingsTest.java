/*
 * Robolectric tests that drive the app's settings and sign-in screens against the fake server held
 * by BackendRule, then check both the server's account record and the state kept by App. Most
 * tests sign Ann in, reach SettingsFragment2 the way a user would through the explore tab, and tap
 * an entry with open() to start the screen under test. Preference changes go straight to each
 * preference's change listener through change(), and the test waits on the screen's loading or
 * pending flag before it asserts. Sign-in screens that were started for a result are built and
 * answered by answerSignInScreen(), and they read their account from system properties that are
 * cleared after each test.
 */
package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.ui2.FeedbackFragment;
import app.ui2.GoogleSignInFragment;
import app.ui2.LocationFragment;
import app.ui2.NearbyFragment;
import app.ui2.SettingsFragment;
import app.ui2.SettingsFragment2;
import app.ui2.SettingsFragment3;
import app.ui2.TabbedFragment;
import backend.Backend;
import th.tortanix.beechat.app.App;

/** Settings, linked accounts, Google and LINE sign-in, location, feedback, the forced update and web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Supplies the fake server; tests read its backend for account settings, details, reports and
     * the last call made, and set its minimum app version.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @After
    public void forgetProviderAccounts() {
        // The Google and LINE sign-in screens take their account from these system properties,
        // which outlive a single test, so both are cleared to make each later test start with no
        // provider account.
        System.clearProperty(SignInHubActivity.ACCOUNT_PROPERTY);
        System.clearProperty(LineAuthenticationActivity.USER_PROPERTY);
    }

    /**
     * Creates the account on the fake server and signs in through BackendRule, failing the test at
     * once if the sign-in is refused.
     */
    private Backend.Account signedInAnn() throws InterruptedException {
        Backend.Account ann = server.backend.createAccount("ann_lee", "ann@mail.test", "secret1", "Ann Lee");
        assertTrue(BackendRule.signIn("ann_lee", "secret1"));
        return ann;
    }

    /** Opens settings as a user does: the explore tab's settings tile. */
    private static SettingsFragment2 openSettings() throws InterruptedException {
        // setup() runs create, start and resume, so the bottom navigation exists before a tab is
        // chosen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.i_explore);
        shadowOf(Looper.getMainLooper()).idle();
        // The notification permission request that MainActivity starts comes first.
        while (shadowOf(main).getNextStartedActivity() != null) continue;
        // The tile's ripple layout hands its click listener to the view inside it.
        ((ViewGroup) main.findViewById(R.id.settings)).getChildAt(0).performClick();
        // The started intent must name SettingsActivity; its fragment field is then cast to the
        // settings fragment that every settings test works with.
        Intent next = BackendRule.nextActivity(main);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return (SettingsFragment2) Robolectric.buildActivity(SettingsActivity.class, next).setup().get().fragment;
    }

    /** Taps a settings entry and starts the screen it opens. */
    private static <T extends Activity> T open(SettingsFragment2 settings, Preference entry, Class<T> screen) throws InterruptedException {
        // The click listener is called directly rather than clicking a list row, so no preference
        // list layout is needed to reach the next screen.
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        Intent next = BackendRule.nextActivity(settings.getActivity());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        // Lets the tasks the new screen posts during setup run before the test reads its fields.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the sign-in screen that activity launched for a result and hands its result back. */
    private static void answerSignInScreen(Activity activity) throws Exception {
        // Takes the most recent start-for-result, so it must be called right after the click that
        // launched the sign-in screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The screen class is read from the intent, so the same helper answers the Google screen
        // and the LINE screen.
        Class<? extends Activity> screen = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Only create() runs; the result code and result intent are read as the screen has set
        // them by the end of creation.
        Activity signIn = Robolectric.buildActivity(screen, started.intent).create().get();
        // Delivers that result to the launching activity's onActivityResult, then idles the main
        // looper so what it posts runs.
        shadowOf(activity).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calling the listener directly skips the preference's own saving of the value, so a
     * preference that shows the new value afterwards was updated by the listener code.
     */
    private static void change(Preference preference, Object value) {
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void generalSettingsAreSavedOnTheServerAndComeBackWithTheNextSignIn() throws Exception {
        Backend.Account ann = signedInAnn();
        SettingsFragment2 settings = openSettings();

        // Each change waits for loading to clear before the next one, so every reply has arrived
        // before another request starts.
        change(settings.allowMessagesCheckBox, false);
        BackendRule.waitFor("the reply to the messages setting", () -> !settings.loading);
        change(settings.allowPhotosCommentsCheckBox, false);
        BackendRule.waitFor("the reply to the photo comments setting", () -> !settings.loading);
        change(settings.allowCallsList, "2");
        BackendRule.waitFor("the reply to the calls setting", () -> !settings.loading);
        // Light: the screens are light already, so the theme applies without recreating them.
        change(settings.findPreference("themeMode"), "1");

        // The server keeps these settings as integers, so the unticked boxes arrive as 0 and the
        // calls choice "2" as 2.
        assertEquals(0, (int) ann.settings.get("allowMessages"));
        assertEquals(0, (int) ann.settings.get("allowPhotosComments"));
        assertEquals(2, (int) ann.settings.get("allowCalls"));
        assertFalse(settings.allowMessagesCheckBox.isChecked());
        // Theme choice "1" maps to MODE_NIGHT_NO and is also stored under themeMode in the shared
        // preferences.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(1, App.getInstance().getSharedPref().getInt("themeMode", 0));

        // The local value is set back to 1 first, so the 0 read after signing in again can only
        // have come from the sign-in reply.
        App.getInstance().setAllowMessages(1);
        assertTrue(BackendRule.signIn("ann_lee", "secret1"));
        assertEquals(0, App.getInstance().getAllowMessages());
        assertEquals(0, App.getInstance().getAllowPhotosComments());
        assertEquals(2, App.getInstance().getAllowCalls());
    }

    @Test
    public void eachPushNotificationSwitchIsSavedOnTheServer() throws Exception {
        Backend.Account ann = signedInAnn();
        SettingsFragment2 settings = openSettings();
        NotificationsSettingsActivity activity = open(settings, settings.pushNotificationsPreference, NotificationsSettingsActivity.class);
        SettingsFragment push = (SettingsFragment) activity.settingsFragment;

        // Each key is both a preference key and the name the server stores it under; after each
        // change the loop checks that the value reached the server as 0.
        String[] keys = {"allowGuestsGCM", "allowMatchesGCM", "allowLikesGCM", "allowFollowersGCM", "allowMessagesGCM", "allowGiftsGCM"};
        for (String key : keys) {
            change(push.findPreference(key), false);
            BackendRule.waitFor("the reply to the push setting", () -> !push.loading);
            assertEquals(key, 0, (int) ann.settings.get(key));
        }
        assertEquals(0, App.getInstance().getAllowGuestsGCM());
        assertEquals(0, App.getInstance().getAllowGiftsGCM());
        assertFalse(push.allowMessagesToggle.isChecked());

        // Signing in again shows the push settings are also filled from the server's copy.
        assertTrue(BackendRule.signIn("ann_lee", "secret1"));
        assertEquals(0, App.getInstance().getAllowLikesGCM());

        // Offline, each switch is refused and keeps the value that the server has.
        shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (String key : keys) {
            Preference toggle = push.findPreference(key);
            // A listener that returns false refuses the change, so each switch stays as it was.
            assertFalse(key, toggle.getOnPreferenceChangeListener().onPreferenceChange(toggle, true));
        }
        // Every field was 0 after the online loop; a refused switch that had still stored true as
        // 1 would raise this sum to at least 1.
        assertEquals(0, push.guestsSetting + push.matchesSetting + push.likesSetting + push.followersSetting + push.messagesSetting + push.giftsSetting);
    }

    @Test
    public void aPrivacySwitchSavesTheFiveValues() throws Exception {
        Backend.Account ann = signedInAnn();
        SettingsFragment2 settings = openSettings();
        PrivacySettingsActivity activity = open(settings, settings.privacyPreference, PrivacySettingsActivity.class);
        SettingsFragment3 privacy = (SettingsFragment3) activity.settingsFragment;
        // The privacy screen loads its values first, and the switch is changed only once that load
        // has finished.
        BackendRule.waitFor("the privacy settings", () -> !privacy.progressPending);

        change(privacy.likesSwitch, false);
        BackendRule.waitFor("the reply to the likes setting", () -> !privacy.progressPending);

        // The request carries the value as the string "0", while the account record stores the
        // integer 0.
        assertEquals("0", server.backend.lastCall("account.setPrivacySettings").get("allowShowMyLikes"));
        assertEquals(0, (int) ann.settings.get("allowShowMyLikes"));
        assertFalse(privacy.likesSwitch.isChecked());
    }

    @Test
    public void googleAndLineAreLinkedAndUnlinkedFromSettings() throws Exception {
        Backend.Account ann = signedInAnn();
        SettingsFragment2 settings = openSettings();
        LinkedAccountsActivity activity = open(settings, settings.findPreference("settings_linked_accounts"), LinkedAccountsActivity.class);
        BackendRule.waitFor("the linked accounts", () -> !activity.loading);
        assertFalse(activity.googleLinked);
        assertFalse(activity.lineLinked);

        // The Google sign-in screen reads this property as the chosen account, which then becomes
        // the googleId stored on the server.
        System.setProperty(SignInHubActivity.ACCOUNT_PROPERTY, "ann.lee@gmail.test");
        activity.connectGoogleButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerSignInScreen(activity);
        BackendRule.waitFor("the reply to the link", () -> !activity.loading);
        assertTrue(activity.googleLinked);
        assertEquals("ann.lee@gmail.test", ann.details.get("googleId"));

        System.setProperty(LineAuthenticationActivity.USER_PROPERTY, "U-ann");
        activity.connectLineButton.performClick();
        answerSignInScreen(activity);
        // The LINE link must leave the Google link in place, so both flags are checked.
        BackendRule.waitFor("the reply to the Facebook link", () -> !activity.loading);
        assertTrue(activity.lineLinked);
        assertTrue(activity.googleLinked);
        assertEquals("U-ann", ann.details.get("lineId"));

        // With LINE already linked, the same button asks for confirmation to unlink instead of
        // starting a sign-in screen.
        activity.connectLineButton.performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the click on through the main looper, which then sends the request.
        shadowOf(Looper.getMainLooper()).idle();
        BackendRule.waitFor("the reply to the unlink", () -> !activity.loading);
        assertFalse(activity.lineLinked);
        // Unlinking LINE removes only lineId; the googleId linked earlier stays on the account.
        assertNull(ann.details.get("lineId"));
        assertEquals("ann.lee@gmail.test", ann.details.get("googleId"));
    }

    @Test
    public void aLinkedGoogleAccountSignsIn() throws Exception {
        Backend.Account ann = server.backend.createAccount("ann_lee", "ann@mail.test", "secret1", "Ann Lee");
        // The googleId is stored before sign-in, so the Google account found by the sign-in screen
        // maps to Ann's existing account.
        ann.details.put("googleId", "ann.lee@gmail.test");
        System.setProperty(SignInHubActivity.ACCOUNT_PROPERTY, "ann.lee@gmail.test");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GoogleSignInFragment form = (GoogleSignInFragment) login.contentFragment;
        // Both sign-in tests tick the terms box before pressing a sign-in button.
        form.termsCheckBox.setChecked(true);

        // SignInButton hands on the clicks of the button inside it.
        form.googleSignInButton.getChildAt(0).performClick();
        // The sign-in result goes back to the login screen, which sends the account to the server
        // and signs in on its reply.
        answerSignInScreen(login);
        BackendRule.waitFor("the Google sign-in reply", () -> !form.requestPending);

        // A successful sign-in starts MainActivity and stores the account's id and access token in
        // App.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ann.id, App.getInstance().getId());
        assertEquals(ann.accessToken, App.getInstance().getAccessToken());
    }

    @Test
    public void anUnknownLineUserIsSentToTheSignUpForm() throws Exception {
        System.setProperty(LineAuthenticationActivity.USER_PROPERTY, "U-new");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GoogleSignInFragment form = (GoogleSignInFragment) login.contentFragment;
        form.termsCheckBox.setChecked(true);

        // The helper below answers whichever screen this button started, which here runs with the
        // LINE user set above.
        form.signInButton.performClick();
        answerSignInScreen(login);
        BackendRule.waitFor("the sign-in reply", () -> !form.requestPending);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterOnePageActivity.class.getName(), next.getComponent().getClassName());
        // The LINE user id is passed on to the sign-up form as the line_token extra, and nobody is
        // signed in, so the id stays 0.
        assertEquals("U-new", next.getStringExtra("line_token"));
        assertEquals(0, App.getInstance().getId());
    }

    @Test
    public void theChosenPlaceIsSentOnceTheLocationScreenReturns() throws Exception {
        Backend.Account ann = signedInAnn();
        Context context = RuntimeEnvironment.getApplication();
        // Granting fine location and the GPS feature lets the nearby tab and the location screen
        // go on past their permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.i_discovery);
        shadowOf(Looper.getMainLooper()).idle();
        TabbedFragment discovery = (TabbedFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        NearbyFragment nearby = null;
        // The nearby tab is found among the discovery fragment's child fragments rather than by
        // id.
        for (Fragment tab : discovery.getChildFragmentManager().getFragments()) {
            if (tab instanceof NearbyFragment) nearby = (NearbyFragment) tab;
        }

        // With no place known yet, the discovery tab offers to choose one once the provider has answered.
        Button choose = nearby.locationButton;
        // The button is shown only once the provider has answered, so the test waits for it before
        // clicking.
        BackendRule.waitFor("the nearby tab's prompt to choose a place", () -> choose.getVisibility() == View.VISIBLE);
        choose.performClick();
        // Permission requests that the start and the tab made come first.
        ShadowActivity.IntentForResult started;
        // Started intents without a component, such as the permission requests, are skipped until
        // the one that names LocationActivity.
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (started.intent.getComponent() == null
                || !LocationActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        Intent chooser = started.intent;
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, chooser).setup().get();
        LocationFragment location = (LocationFragment) activity.contentFragment;
        location.actionButton.performClick();
        // The action button starts the system location settings page for a result; the intent is
        // kept only to return that result.
        Intent settingsPage = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The user turns the location on in the system settings.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.75);
        here.setLongitude(100.5);
        shadowOf(lm).simulateLocation(here);
        // The settings page always returns canceled; the location screen then finds the provider
        // on and uses the location simulated above.
        shadowOf(activity).receiveResult(settingsPage, Activity.RESULT_CANCELED, null);
        // The test waits until the server's account details hold a latitude, which shows the place
        // was sent.
        BackendRule.waitFor("the place sent to the backend", () -> ann.details.containsKey("lat"));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13.75", ann.details.get("lat"));
        assertEquals("100.5", ann.details.get("lng"));
        // The location screen's result is handed to MainActivity as though it had returned, and
        // the nearby tab must then hold a location.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertTrue(nearby.hasLocation());
    }

    @Test
    public void feedbackFromSettingsIsStoredByTheServer() throws Exception {
        Backend.Account ann = signedInAnn();
        SettingsFragment2 settings = openSettings();
        FeedbackActivity activity = open(settings, settings.contactUsPreference, FeedbackActivity.class);
        FeedbackFragment form = (FeedbackFragment) activity.fragment;

        // Choosing the bug category with a signed-in account lets the report go through and closes
        // the form.
        form.categoryGroup.check(R.id.feedback_category_bug);
        form.messageInput.setText("The chat list stays empty.");
        form.submitButton.performClick();
        BackendRule.waitFor("the reply to the feedback", () -> !form.submitting);

        assertTrue(activity.isFinishing());
        // Exactly one report is stored, tagged with Ann's id as a string together with the message
        // text.
        assertEquals(1, server.backend.reports.size());
        assertEquals(Long.toString(ann.id), server.backend.reports.get(0).get("accountId"));
        assertEquals("The chat list stays empty.", server.backend.reports.get(0).get("message"));
    }

    @Test
    public void aReportAboutAUserNeedsAnAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This link on the login screen opens the feedback form without anyone signed in.
        login.findViewById(R.id.tvForgotPsw).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        FeedbackFragment form = (FeedbackFragment) activity.fragment;

        form.categoryGroup.check(R.id.feedback_category_report_user);
        form.messageInput.setText("Someone sends spam to me.");
        form.submitButton.performClick();
        BackendRule.waitFor("the reply to the report", () -> !form.submitting);

        // The form stays open and shows the permission error, and the server stores no report,
        // since a user report needs an account.
        assertFalse(activity.isFinishing());
        assertEquals(App.getInstance().getString(R.string.feedback_error_permission), form.errorText.getText().toString());
        assertTrue(server.backend.reports.isEmpty());
    }

    @Test
    public void anOutdatedAppOpensTheUpdateScreenWhoseButtonOpensTheStore() throws Exception {
        // A minimum version this high makes the installed app count as outdated when Ann signs in.
        server.backend.minAppVersion = "99.0";
        signedInAnn();
        assertFalse(App.getInstance().getCheckupdate());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting MainActivity then sends the user to UpdateActivity at once.
        Intent next = BackendRule.nextActivity(main);
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        update.findViewById(R.id.update).performClick();

        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update button opens a view intent whose data is the store address App gives for the
        // app's package.
        assertEquals(App.getInstance().getAppPackage(), store.getDataString());
    }

    @Test
    public void theTermsPageLoadsItsAddressUnderItsTitle() throws Exception {
        signedInAnn();
        SettingsFragment2 settings = openSettings();
        WebViewActivity page = open(settings, settings.termsPreference, WebViewActivity.class);

        // The page loads the terms address into its web view and shows the menu_terms text as the
        // action bar title.
        assertEquals("https://app.example/policies/terms.html", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(App.getInstance().getText(R.string.menu_terms), page.getSupportActionBar().getTitle());
    }
}
