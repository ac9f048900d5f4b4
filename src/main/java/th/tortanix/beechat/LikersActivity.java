/*
 * Shows a LikersFragment in content_container of the activity_likers layout and keeps that one
 * fragment across recreation. onCreate either restores the fragment saved under the key
 * "currentFragment" or builds a new one, then hands it to a fragment transaction.
 * onSaveInstanceState writes it back under the same key, so the two key strings must stay equal.
 */
package th.tortanix.beechat;


import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.insets.SystemBarInsets;

import app.ui2.LikersFragment;

import base.BaseActivity;

public class LikersActivity extends BaseActivity {

    /**
     * Set on every path of onCreate, either restored or new, and read again by
     * onSaveInstanceState.
     */
    public Fragment contentFragment;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likers);

        final View header = findViewById(R.id.header);
        final View bottomNavigationView = findViewById(R.id.bottomNavigationView);
        final View contentContainer = findViewById(R.id.content_container);
        SystemBarInsets.apply(header, bottomNavigationView, contentContainer);

        // Setup the bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
            final boolean restore = savedInstanceState.getBoolean("restore");
        } else {
            contentFragment = new LikersFragment();
            // The users_likers_txt string goes to q0 only on a fresh start; a restored instance
            // skips this call.
            getSupportActionBar().setTitle(R.string.users_likers_txt);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_container, contentFragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem val) {
        // Only the toolbar home item is consumed here; every other item falls through to the base
        // class.
        switch (val.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(val);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("restore", true);
        getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        return true;
    }
}
