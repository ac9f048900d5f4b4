/*
 * The back stack that a notification's tap opens: AndroidX's TaskStackBuilder under the short
 * names MyFcmListenerService calls.
 */
package V0;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

public final class T_2 {

    private final TaskStackBuilder stack;

    public T_2(Context context) {
        stack = TaskStackBuilder.create(context);
    }

    /** Adds the parents that the manifest names for activity. */
    public T_2 b(Class<? extends Activity> activity) {
        stack.addParentStack(activity);
        return this;
    }

    /** Adds intent on top. */
    public T_2 a(Intent intent) {
        stack.addNextIntent(intent);
        return this;
    }

    /** The PendingIntent that starts the stack, with these PendingIntent flags. */
    public PendingIntent d(int flags) {
        return stack.getPendingIntent(0, flags);
    }
}
