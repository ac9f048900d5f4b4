/*
 * Notification channels for MyFcmListenerService.
 */
package util;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;

public final class ComposerUtils {

    private ComposerUtils() {
    }

    /** A channel with this id, name and importance that plays sound with attributes. */
    public static NotificationChannel createChannel(String id, CharSequence name, int importance, Uri sound, AudioAttributes attributes) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setSound(sound, attributes);
        return channel;
    }
}
