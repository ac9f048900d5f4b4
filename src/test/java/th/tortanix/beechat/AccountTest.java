/*
 * Drives the account screens under Robolectric against the backend held by a BackendRule. Each
 * test creates an account through server.backend, signs in with BackendRule.signIn, then builds an
 * activity, fills its form fields and clicks its buttons or menu items. Results are read from the
 * latest toast, the id and token App holds, the backend's account record and outbox, and the next
 * activity started. Steps that post a request wait with BackendRule.waitFor for a visible
 * condition before asserting.
 */
package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui2.AccountFragment;
import app.ui2.ChangePasswordFragment;
import app.ui2.GoogleSignInFragment;
import app.ui2.InputFragment;
import app.ui2.SettingsFragment2;
import backend.Backend;
import th.tortanix.beechat.app.App;

/** Sign-in, recovery, password change, log-out and deactivation, each through its own screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * JUnit creates this rule afresh for each test; the tests reach its backend through
     * server.backend and its sign-in and wait helpers statically.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    private Backend.Account ann() {
        return server.backend.createAccount("ann_lee", "ann@mail.test", "secret1", "Ann Lee");
    }

    /**
     * Resolves a string resource through App, so assertions compare against the same text the
     * screens show.
     */
    private static String text(int id) {
        return App.getInstance().getString(id);
    }

    @Test
    public void signInByEmailOrUsernameStoresTheAccountAndOpensMain() throws Exception {
        Backend.Account ann = ann();

        // Signing in first by email and then by username covers both identifiers; the id and token
        // App stores must match the backend's record.
        assertTrue(BackendRule.signIn("ann@mail.test", "secret1"));
        assertEquals(ann.id, App.getInstance().getId());
        assertEquals(ann.accessToken, App.getInstance().getAccessToken());
        assertTrue(BackendRule.signIn("ann_lee", "secret1"));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndAnEmptyFieldIsRefusedOnScreen() throws Exception {
        ann();

        // A rejected password leaves App's id at 0 and shows error_default as a toast.
        assertFalse(BackendRule.signIn("ann_lee", "wrong12"));
        assertEquals(text(R.string.error_default), ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.getInstance().getId());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GoogleSignInFragment form = (GoogleSignInFragment) activity.contentFragment;
        // Only the password is filled, so the click must stop at the empty email field with
        // error_field_required and leave requestPending false.
        form.passwordInput.setText("secret1");
        activity.findViewById(R.id.btnSignInGoogle).performClick();
        assertEquals(text(R.string.error_field_required), form.emailInput.getError().toString());
        assertFalse(form.requestPending);
    }

    @Test
    public void recoveryMailsAKnownAddressAndRefusesAnUnknownOne() throws Exception {
        ann();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_in_button_alt).performClick();
        // The recovery screen is opened from the intent the alternate sign-in button started, as
        // the app itself would launch it.
        Intent next = shadowOf(login).getNextStartedActivity();
        RecoveryActivity activity = Robolectric.buildActivity(RecoveryActivity.class, next).setup().get();
        InputFragment form = (InputFragment) activity.contentFragment;

        form.inputField.setText("nobody@mail.test");
        activity.findViewById(R.id.recovery_button).performClick();
        // Waits for the progress indicator to hide before checking; an unknown address yields
        // parse_error and no mail in the outbox.
        BackendRule.waitFor("the recovery reply", () -> !form.isProgressShown);
        assertEquals(text(R.string.parse_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.backend.outbox.isEmpty());

        form.inputField.setText("ann@mail.test");
        activity.findViewById(R.id.recovery_button).performClick();
        // A known address closes the screen, shows profile_updated and queues a mail addressed to
        // that account.
        BackendRule.waitFor("the recovery screen to close", activity::isFinishing);
        assertEquals(text(R.string.profile_updated), ShadowToast.getTextOfLatestToast());
        assertEquals("ann@mail.test", server.backend.outbox.get(0).to);
    }

    @Test
    public void aChangedPasswordReplacesTheOldOne() throws Exception {
        ann();
        assertTrue(BackendRule.signIn("ann_lee", "secret1"));
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ChangePasswordFragment form = (ChangePasswordFragment) activity.contentFragment;

        // passwordInput takes the current password and confirmInput the new one; the done menu
        // item submits them.
        form.passwordInput.setText("secret1");
        form.confirmInput.setText("better22");
        shadowOf(activity).clickMenuItem(R.id.action_buy_done);
        BackendRule.waitFor("the password screen to close", activity::isFinishing);
        assertEquals(text(R.string.msg_changed_password), ShadowToast.getTextOfLatestToast());

        // After the change the old password is refused and the new one accepted.
        assertFalse(BackendRule.signIn("ann_lee", "secret1"));
        assertTrue(BackendRule.signIn("ann_lee", "better22"));
    }

    @Test
    public void logOutFromSettingsForgetsTheAccountAndShowsTheSignedOutSplash() throws Exception {
        Backend.Account ann = ann();
        assertTrue(BackendRule.signIn("ann_lee", "secret1"));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment2 settings = (SettingsFragment2) activity.fragment;

        // Invokes the preference's click listener directly, then confirms through the dialog's
        // positive button.
        settings.logoutPreference.getOnPreferenceClickListener().onPreferenceClick(settings.logoutPreference);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = BackendRule.nextActivity(activity);

        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, App.getInstance().getId());
        // Log-out clears the access token on the backend's record as well as App's id; the splash
        // it opens shows its retry button.
        assertNull(ann.accessToken);
        AppActivity splash = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, splash.retryButton.getVisibility());
    }

    @Test
    public void deactivationLogsOutAndTheAccountCanNoLongerSignIn() throws Exception {
        Backend.Account ann = ann();
        assertTrue(BackendRule.signIn("ann_lee", "secret1"));
        DeactivateActivity activity = Robolectric.buildActivity(DeactivateActivity.class).setup().get();
        AccountFragment account = (AccountFragment) activity.contentFragment;

        // Deactivation asks for the current password in inputField before the deletion button
        // submits it.
        account.inputField.setText("secret1");
        activity.findViewById(R.id.deletionButton).performClick();
        Intent next = BackendRule.nextActivity(activity);

        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, App.getInstance().getId());
        assertNull(ann.accessToken);
        // A deactivated account can no longer sign in with its old password.
        assertFalse(BackendRule.signIn("ann_lee", "secret1"));
    }
}
