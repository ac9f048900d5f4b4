/*
 * Shows a SettingsFragment under a toolbar. Because PreferenceFragment is a platform fragment, it
 * is managed through getFragmentManager rather than the support manager, both when it is shown and
 * when it is saved under "currentFragment".
 */
package th.tortanix.beechat;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.ui2.SettingsFragment;

import base.BaseActivity;

public class NotificationsSettingsActivity extends BaseActivity {
    public PreferenceFragment settingsFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_appbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // After recreation the saved instance is reused instead of building a new one.
        if (savedInstanceState != null) {
            settingsFragment = (PreferenceFragment) getFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            settingsFragment = new SettingsFragment();
        }

        // commit() is asynchronous, so the fragment is attached only after onCreate returns.
        getFragmentManager().beginTransaction()
                .replace(2131363013, settingsFragment)
                .commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getFragmentManager().putFragment(outState, "currentFragment", settingsFragment);
    }


}
