/*
 * Drives the main activity under Robolectric against the backend rule's server. It checks which
 * fragment sits in the container, the bottom navigation badges, which fragment each tab shows, and
 * the two-press exit. Each test builds a fresh activity through its full setup lifecycle. The
 * shown helper idles the main looper first, so any fragment transaction queued by a tab selection
 * has committed before the container is read.
 */
package th.tortanix.beechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui2.DialogsFragment;
import app.ui2.HomeFragment;
import app.ui2.MainTabsFragment;
import app.ui2.MatchesFragment;
import app.ui2.TabbedFragment;
import th.tortanix.beechat.app.App;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void startsOnTheDefaultTabWithBadgesFromTheCounters() {
        // The counter is set before the activity is built, so setup draws the badge from it. A
        // count of 3 should leave the messages item with one child more than the explore item,
        // which has no counter set here.
        App.getInstance().setMessagesCount(3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(shown(activity) instanceof MainTabsFragment);
        ViewGroup messages = activity.bottomNav.findViewById(R.id.i_message);
        ViewGroup explore = activity.bottomNav.findViewById(R.id.i_explore);
        assertEquals(3, messages.getChildCount());
        assertEquals(2, explore.getChildCount());
    }

    @Test
    public void eachTabSwapsTheFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.bottomNav;
        // Each row pairs a menu item id with the fragment class expected in the container. The
        // last row shows that the more item goes back to the tabs fragment the activity opens on.
        Object[][] tabs = {
                {R.id.i_explore, HomeFragment.class}, {R.id.i_message, DialogsFragment.class},
                {R.id.i_people, MatchesFragment.class}, {R.id.i_discovery, TabbedFragment.class},
                {R.id.i_more, MainTabsFragment.class}};
        for (Object[] tab : tabs) {
            nav.setSelectedItemId((Integer) tab[0]);
            assertEquals(tab[1], shown(activity).getClass());
        }
    }

    @Test
    public void aSecondBackPressFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A single press must leave the activity running; only a second press in a row finishes
        // it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
