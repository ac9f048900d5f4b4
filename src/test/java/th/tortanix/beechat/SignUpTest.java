/*
 * Drives the one-page sign-up that a LINE sign-in opens, against the in-memory backend
 * replacement, through Robolectric. The first test fills in each field, submits, and checks the
 * account and welcome post stored on the backend. It then checks the linked-accounts screen that
 * follows, and that a fresh splash start signs the stored account in. The other tests check that a
 * submit without a photo shows the photo error and leaves running false, and page through the
 * welcome tutorial.
 */
package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import th.tortanix.beechat.app.App;

/** Sign-up on one page, the linked-accounts step after it, the splash's auto-login and the welcome tutorial. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Gives each test the backend replacement as server.backend, from which the assertions read
     * accounts and posts.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /** The screen as a LINE sign-in that the server does not know opens it. */
    private static RegisterOnePageActivity lineSignUp() {
        // The name carries a trailing space; the backend's signUp trims fullname, which is why the
        // first test expects "Lin Lee".
        Intent start = new Intent(App.getInstance(), RegisterOnePageActivity.class)
                .putExtra("line_token", "line-id-token").putExtra("fullname", "Lin Lee ");
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // at once.
        return Robolectric.buildActivity(RegisterOnePageActivity.class, start).setup().get();
    }

    @Test
    public void signUpCreatesTheAccountThenLinkedAccountsLeadsToMainAndTheSplashSignsItIn() throws Exception {
        // Both location permissions are granted before the activity is built, so it sees them
        // already held when it starts.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        RegisterOnePageActivity activity = lineSignUp();

        // A photo from the gallery.
        activity.f_photo.performClick();
        // Item 1 of the photo-source dialog is the gallery choice; picking it starts the chooser
        // read on the next line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Answers the chooser with RESULT_OK and a picture URI, as the gallery would.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(BackendRule.picture(activity)));
        // The picked photo is handled after the result returns, so the test polls until photo_path
        // is set.
        BackendRule.waitFor("the picked photo", () -> !activity.photo_path.isEmpty());

        // Date of birth: 7 March, 25 years ago.
        activity.f_dob.performClick();
        // The three spinners are set by index for day, month and year; the account is later
        // expected to hold age "25".
        AlertDialog dob = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout spinners = (LinearLayout) shadowOf(dob).getView();
        ((Spinner) spinners.getChildAt(0)).setSelection(7);
        ((Spinner) spinners.getChildAt(1)).setSelection(3);
        ((Spinner) spinners.getChildAt(2)).setSelection(26);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        activity.f_sexorient.performClick();
        // Orientation item 1 is stored as sex_orientation "2", and the female button as sex "1",
        // as the assertions below require.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        activity.f_sex.check(R.id.female);
        activity.f_terms.setChecked(true);
        activity.f_submit.performClick();

        // The activity that the submit starts once sign-up has been answered.
        Intent linked = BackendRule.nextActivity(activity);
        assertEquals(LinkedAccountsActivity.class.getName(), linked.getComponent().getClassName());
        assertTrue(linked.getBooleanExtra("after_signup", false));
        // The account is looked up by the id App now holds, which also checks that App kept the
        // new account's id.
        Backend.Account account = server.backend.account(App.getInstance().getId());
        assertEquals("Lin Lee", account.fullname);
        assertEquals("1", account.details.get("sex"));
        assertEquals("2", account.details.get("sex_orientation"));
        assertEquals("25", account.details.get("age"));
        // The photo was uploaded to the replacement, which serves it under its own base URL and
        // PHOTO_PATH.
        assertTrue(account.photoUrl.startsWith(server.backend.baseUrl()));
        // The welcome post comes after the sign-up reply, so it is polled for; its imgUrl must be
        // the profile photo.
        BackendRule.waitFor("the welcome post", () -> !account.posts.isEmpty());
        assertEquals(account.photoUrl, account.posts.get(0).get("imgUrl"));

        // Built from the intent the sign-up sent, so the after_signup extra reaches the screen.
        LinkedAccountsActivity accounts = Robolectric.buildActivity(LinkedAccountsActivity.class, linked).setup().get();
        // LINE, used for the sign-up, is hidden; Google can still be linked.
        assertEquals(View.GONE, accounts.findViewById(R.id.linked_accounts_bf_container).getVisibility());
        assertEquals(View.VISIBLE, accounts.findViewById(R.id.linked_accounts_line_container).getVisibility());
        assertEquals(View.VISIBLE, accounts.connectGoogleButton.getVisibility());
        accounts.continueButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(accounts).getNextStartedActivity().getComponent().getClassName());

        // Next start: the splash authorizes the stored account.
        App.getInstance().readData();
        AppActivity splash = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), BackendRule.nextActivity(splash).getComponent().getClassName());
        assertEquals(account.id, App.getInstance().getId());
    }

    @Test
    public void aMissingPhotoIsRefusedBeforeAnythingIsSent() {
        RegisterOnePageActivity activity = lineSignUp();
        activity.f_submit.performClick();

        assertEquals(View.VISIBLE, activity.f_error.getVisibility());
        assertEquals(activity.getString(R.string.photo_missing), activity.f_error.getText().toString());
        // running false shows that the submit stopped at the photo check.
        assertFalse(activity.running);
    }

    @Test
    public void theWelcomeTutorialShowsEachPageAndTheLastLeadsToMain() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Each click moves one page; with four layouts, for example, three clicks reach item 3,
        // the last page.
        for (int page = 1; page < activity.layouts.length; page++) {
            activity.nextButton.performClick();
            assertEquals(page, activity.viewPager.getCurrentItem());
        }
        // On the last page, the next button reads "start" and skip is hidden; one more click
        // leaves for MainActivity.
        assertEquals(activity.getString(R.string.start), activity.nextButton.getText().toString());
        assertEquals(View.GONE, activity.skipButton.getVisibility());

        activity.nextButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
