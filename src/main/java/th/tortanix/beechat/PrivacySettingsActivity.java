/*
 * Shows a SettingsFragment3 under a toolbar and saves it under "currentFragment". Because
 * PreferenceFragment is a platform fragment, it goes through getFragmentManager instead of the
 * support manager.
 */
package th.tortanix.beechat;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.ui2.SettingsFragment3;

import base.BaseActivity;

public class PrivacySettingsActivity extends BaseActivity {
    public PreferenceFragment settingsFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558465);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            settingsFragment = (PreferenceFragment) getFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            // Created only on a fresh start; after recreation the saved instance is put back in
            // the container.
            settingsFragment = new SettingsFragment3();
        }

        // commit() is asynchronous, so the fragment attaches after onCreate returns.
        getFragmentManager().beginTransaction()
                .replace(2131363013, settingsFragment)
                .commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up only finishes, returning to whatever screen started this one.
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
