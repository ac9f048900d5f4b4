/*
 * Checks the splash screen's three starting cases under Robolectric, against the backend
 * replacement that BackendRule runs: no stored account, a stored account the backend knows, and a
 * stored id and token it does not know. Where the outcome depends on a network reply, the tests
 * turn the main looper through BackendRule.waitFor instead of asserting at once. The account is
 * stored before the activity is built, so it is already on the device when the splash starts.
 */
package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;
import th.tortanix.beechat.app.App;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void withoutAccountTheSplashOffersTryAgainWhichOpensLogin() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // Asserted straight after setup with no looper waiting: with nothing stored, retry is
        // shown and progress is already hidden.
        assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        activity.retryButton.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aKnownAccountIsAuthorizedAndOpensMain() throws Exception {
        Backend.Account account = server.backend.createAccount("ann", "ann@mail.test", "secret1", "Ann");
        BackendRule.storeAccount(account.id, account.accessToken);

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // A one-element array lets the lambda keep the intent it pulled, because
        // getNextStartedActivity removes it from the shadow's queue and a second call would return
        // null.
        Intent[] next = new Intent[1];
        BackendRule.waitFor("the screen that the splash opens", () -> (next[0] = shadow.getNextStartedActivity()) != null);

        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // "Ann" was only given to the backend's account, so this shows the authorization reply was
        // read into App.
        assertEquals("Ann", App.getInstance().getFullname());
    }

    @Test
    public void anUnknownAccountIsLoggedOutAndStaysOnTheSplash() throws Exception {
        // Neither id 4242 nor this token exists on the backend.
        BackendRule.storeAccount(4242, "not-a-token");

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Progress going to GONE marks the reply as handled, so the checks below never run before
        // it.
        BackendRule.waitFor("the splash to stop its progress", () -> activity.progressBar.getVisibility() == View.GONE);

        assertEquals(0, App.getInstance().getId());
        assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
