/*
 * In-app broadcasts: AndroidX's LocalBroadcastManager under the short names MyFcmListenerService
 * calls; GroupChatActivity listens there.
 */
package J1;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class c_2 {

    private final LocalBroadcastManager manager;

    private c_2(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    /** The application's local broadcasts. */
    public static c_2 a(Context context) {
        return new c_2(LocalBroadcastManager.getInstance(context));
    }

    /** Sends intent to the local receivers whose filter it matches. */
    public boolean c(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
