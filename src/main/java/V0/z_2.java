/*
 * The notification builder that MyFcmListenerService fills: AndroidX's NotificationCompat.Builder
 * under the short names the service calls. The builder's own fields are package-private, so the
 * ones the service sets directly are kept here and handed to the builder by a().
 */
package V0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

public final class z_2 {

    private final NotificationCompat.Builder builder;

    /** Holds the small icon (icon) and the flags that g(flag, on) sets. */
    public final Notification u = new Notification();
    /** The intent a tap sends. */
    public PendingIntent g;
    /** The full-screen intent, or null. */
    public PendingIntent h;
    /** The priority (NotificationCompat.PRIORITY_*). */
    public int k;
    /** The category (NotificationCompat.CATEGORY_*), or null. */
    public String o;

    public z_2(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
    }

    /** The title. */
    public z_2 e(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** The text. */
    public z_2 d(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** The sound. */
    public z_2 i(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    /** The defaults (Notification.DEFAULT_*). */
    public z_2 f(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    /** Whether a tap removes the notification. */
    public z_2 c(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** Sets or clears one of Notification's flags. */
    public z_2 g(int flag, boolean on) {
        u.flags = on ? u.flags | flag : u.flags & ~flag;
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        builder.setSmallIcon(u.icon).setContentIntent(g).setPriority(k).setCategory(o);
        if (h != null) builder.setFullScreenIntent(h, true);
        Notification notification = builder.build();
        notification.flags |= u.flags;
        return notification;
    }
}
