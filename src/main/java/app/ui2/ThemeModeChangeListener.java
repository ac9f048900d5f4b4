/*
 * Applies a theme-mode choice as soon as the preference changes, by parsing the new value as an
 * int and passing it to the app.
 */
package app.ui2;

import android.preference.Preference;

import th.tortanix.beechat.app.App;

public final class ThemeModeChangeListener implements Preference.OnPreferenceChangeListener
{
    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj)
    {
        try
        {
            App.getInstance().setThemeMode(Integer.parseInt(obj.toString()));
            return true;
        }
        catch (NumberFormatException unused)
        {
            // Returning false makes the framework reject a value that is not a number, so the
            // stored preference stays as it was.
            return false;
        }
    }
}
