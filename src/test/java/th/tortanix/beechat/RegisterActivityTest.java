/*
 * Tests the sign-up wizard by driving its views directly under Robolectric against the backend
 * from BackendRule. start sets a device id and builds the activity, and startFromFacebook adds the
 * extras a social sign-in passes. walkToTheLastStep fills each page and asserts the pager reaches
 * page 4 with the start label. The tests then check three things: a completed sign-up, a taken
 * username replaced by a free one, and a username taken between the check and the final request
 * sending the wizard back to page 0.
 */
package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;

import backend.Backend;
import th.tortanix.beechat.app.App;

/** The sign-up wizard, started with the intents its starters build. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * A new backend per test, so bob_smith is free unless the test itself creates it.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    private static RegisterActivity start(Intent intent) {
        // The device's id, which the sign-up sends.
        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c1d9e3a7b40");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // Runs the main-thread work queued during setup before the test touches any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Types a username and waits for the server's answer about it. */
    private static void typeUsername(RegisterActivity activity, String name) throws InterruptedException {
        activity.usernameInput.setText(name);
        // Setting the text alone starts the check; usernameState 1 is the state the test treats as
        // answered.
        BackendRule.waitFor("the username check", () -> activity.usernameState == 1);
    }

    /** As the login screen starts it when a Facebook sign-in finds no account. */
    private static RegisterActivity startFromFacebook() {
        Intent intent = new Intent(App.getInstance(), RegisterActivity.class);
        intent.putExtra("facebookId", "10001");
        intent.putExtra("facebookName", "Bob Smith");
        intent.putExtra("facebookEmail", "bob@mail.test");
        return start(intent);
    }

    /**
     * Fills the form as bob_smith, takes a photo with the camera or picks one from the gallery,
     * picks by its label the year 30 years ago, then gender and orientation.
     */
    private static void walkToTheLastStep(RegisterActivity activity, boolean camera) throws Exception {
        typeUsername(activity, "bob_smith");
        activity.passwordInput.setText("secret12");
        activity.agreeCheckBox.setChecked(true);
        // With username, password and agreement set, the register button is expected to move the
        // pager from page 0 to page 1.
        activity.registerButton.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());

        // A photo from the camera or the gallery, which the photo check lets through.
        activity.findViewById(R.id.button3).performClick();
        // Item 1 of the dialog's list picks the camera, item 0 the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 1 : 0);
        Intent source = shadowOf(activity).getNextStartedActivity();
        Uri picture = BackendRule.picture(activity);
        if (camera) {
            // The camera writes its shot to the file that the intent's output names.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
            // photoFileName is the name the activity chose when it built the camera intent, so the
            // copy lands where the activity will read it.
            File shot = new File(RegisterActivity.getCameraDir(activity), activity.photoFileName);
            Files.copy(new File(picture.getPath()).toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The camera result carries no data intent, because the file was already written in place;
        // the gallery result carries the picked URI.
        shadowOf(activity).receiveResult(source, Activity.RESULT_OK, camera ? null : new Intent().setData(picture));
        // The wait ends once the activity has set a non-empty photoFileName.
        BackendRule.waitFor("the picked photo", () -> !activity.photoFileName.isEmpty());

        activity.nextButton.performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        // No birth date yet: the step stays.
        activity.nextButton.performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        activity.actionButton.performClick();
        AlertDialog dateDialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup spinners = (ViewGroup) shadowOf(dateDialog).getView();
        ((Spinner) spinners.getChildAt(0)).setSelection(7);
        ((Spinner) spinners.getChildAt(1)).setSelection(3);
        Spinner years = (Spinner) spinners.getChildAt(2);
        // The year spinner is matched by its label, the current year minus 30 as a string, because
        // its positions shift as the current year changes.
        String label = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 30);
        for (int i = 0; i < years.getCount(); i++) {
            // If no label matches, the selection stays as it was and the birthYear assertion below
            // fails.
            if (label.equals(years.getItemAtPosition(i))) years.setSelection(i);
        }
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, activity.birthYear);
        activity.nextButton.performClick();
        assertEquals(3, activity.viewPager.getCurrentItem());

        activity.firstButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        activity.secondButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        activity.nextButton.performClick();
        assertEquals(4, activity.viewPager.getCurrentItem());
        // On the last page the next button shows the start label, and its next click submits.
        assertEquals(activity.getString(R.string.start), activity.nextButton.getText().toString());
    }

    @Test
    public void aFacebookSignUpWalksTheFiveStepsToAnAccountThatSignsIn() throws Exception {
        RegisterActivity activity = startFromFacebook();
        assertEquals("Bob Smith", activity.fullnameEditText.getText().toString());
        assertEquals("bob@mail.test", activity.emailInput.getText().toString());
        walkToTheLastStep(activity, true);
        int year = Calendar.getInstance().get(Calendar.YEAR) - 30;

        // This click on the last page sends the sign-up.
        activity.nextButton.performClick();

        assertEquals(MainActivity.class.getName(), BackendRule.nextActivity(activity).getComponent().getClassName());
        // App's id after the sign-up names the new account, which the backend is then asked for.
        Backend.Account account = server.backend.account(App.getInstance().getId());
        assertEquals("bob_smith", account.username);
        assertEquals("Bob Smith", account.fullname);
        assertEquals("bob@mail.test", account.email);
        assertEquals("10001", account.facebookId);
        // The value "1" is expected from picking item 1 in the first button's dialog.
        assertEquals("1", account.details.get("sex"));
        // %04d pads the year to four digits. Month 03 and day 07 come from the selections 3 and 7
        // made on the first two spinners.
        assertEquals(String.format("%04d-03-07", year), account.details.get("dob"));
        assertTrue(account.photoUrl.startsWith(server.backend.baseUrl() + Backend.PHOTO_PATH));
        // The welcome post is waited for separately, as it may arrive after MainActivity starts.
        // Its image must be the profile photo.
        BackendRule.waitFor("the welcome post", () -> account.posts.size() == 1);
        assertEquals(account.photoUrl, account.posts.get(0).get("imgUrl"));
        // A fresh sign-in with the typed password proves the stored credentials work.
        assertTrue(BackendRule.signIn("bob_smith", "secret12"));
    }

    @Test
    public void aTakenUsernameIsReplacedByAFreeOne() throws Exception {
        // Taking the name first makes the username check offer a different one.
        server.backend.createAccount("bob_smith", "bob@mail.test", "secret1", "Bob");
        // As the login screen's register link starts it.
        RegisterActivity activity = start(new Intent(App.getInstance(), RegisterActivity.class));

        typeUsername(activity, "bob_smith");

        String offered = activity.usernameInput.getText().toString();
        // The offered name keeps bob_smith as its prefix, differs from it, and is also held in the
        // activity's username field.
        assertTrue(offered.startsWith("bob_smith"));
        assertNotEquals("bob_smith", offered);
        assertEquals(offered, activity.username);
    }

    @Test
    public void aUsernameTakenMeanwhileSendsTheSignUpBackToTheForm() throws Exception {
        RegisterActivity activity = startFromFacebook();
        walkToTheLastStep(activity, false);
        // Created only after the walk, so the live check passed and only the final request finds
        // the name taken.
        server.backend.createAccount("bob_smith", "other@mail.test", "secret1", "Other Bob");

        activity.nextButton.performClick();
        // The return to page 0 happens asynchronously, after the failed request.
        BackendRule.waitFor("the form page again", () -> activity.viewPager.getCurrentItem() == 0);

        assertEquals(activity.getString(R.string.error_username_taken), ShadowToast.getTextOfLatestToast());
        // An id of 0 means no account was signed in.
        assertEquals(0, App.getInstance().getId());
    }
}
