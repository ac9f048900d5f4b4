/*
 * Writes a Boolean preference change into the App's circle-items setting and saves App data at
 * once; other value types are ignored, and the change is always accepted.
 */
package app.ui2;

import android.preference.Preference;

import th.tortanix.beechat.app.App;

public final class CircleItemsPreferenceListener implements Preference.OnPreferenceChangeListener {
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue instanceof Boolean) {

            boolean state = (boolean) newValue;
            if (state)
                App.getInstance().setCircleItems(Boolean.TRUE);
            else
                App.getInstance().setCircleItems(Boolean.FALSE);
            App.getInstance().saveData();
        }
        return true;
    }
}
