/*
 * When a dialog is cancelled, writes the day string given at construction to SharedPreferences
 * under the key "day".
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import th.tortanix.beechat.MainActivity;

public final class DayCancelListener implements DialogInterface.OnCancelListener {
    public final SharedPreferences prefs;
    public final String dayValue;

    public DayCancelListener(SharedPreferences prefs, String dayValue) {
        this.prefs = prefs;
        this.dayValue = dayValue;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int defaultIndex = MainActivity.DEFAULT_INDEX;
        // apply() changes the value in memory at once and writes to disk in the background, so
        // onCancel does not block.
        this.prefs.edit().putString("day", this.dayValue).apply();
    }
}
