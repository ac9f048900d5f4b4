/*
 * Launches AppActivity with the backend replacement running and gives each activity five seconds
 * of BackendRule.runFor. It then builds each activity that was started, from its intent, until one
 * starts nothing. Finally it prints the top activity's class and every non-empty text that its
 * visible views show, parents before children.
 */
package th.tortanix.beechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (tools/start.sh): starts the launcher with the backend replacement running,
 * follows the activities it opens, and prints the one on top and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void start() throws Exception {
        Activity top = Robolectric.buildActivity(AppActivity.class).setup().get();
        BackendRule.runFor(5000);
        android.content.Intent next;
        // Only the first intent each activity started is followed; top then moves to the new
        // activity.
        while ((next = shadowOf(top).getNextStartedActivity()) != null) {
            top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            BackendRule.runFor(5000);
        }
        System.out.println("On top: " + top.getClass().getName());
        print(top.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not shown is skipped together with all of its children.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
