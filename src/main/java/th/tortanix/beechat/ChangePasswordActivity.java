/*
 * Hosts ChangePasswordFragment below a toolbar with an up arrow, reusing the settings layout and
 * its menu. On first creation a new fragment goes into the content container. After recreation the
 * same instance is taken back from saved state under "currentFragment", the key that
 * onSaveInstanceState writes.
 */
package th.tortanix.beechat;


import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.insets.SystemBarInsets;

import app.ui2.ChangePasswordFragment;

import base.BaseActivity;

public class ChangePasswordActivity extends BaseActivity {

    //Fragment
    public Fragment contentFragment;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        SystemBarInsets.apply(findViewById(R.id.mainContentLayout),
                findViewById(R.id.appBarLayout),
                findViewById(R.id.contentFragment));

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // A null bundle means a first launch and a new fragment. Otherwise the fragment manager
        // returns the previous instance together with its state.
        if (savedInstanceState != null)
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState,
                    "currentFragment");
        else
            contentFragment = new ChangePasswordFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.contentFragment, contentFragment);
        transaction.commit();

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Must use the same key that onCreate reads, or restoring would return no fragment.
        getSupportFragmentManager().putFragment(outState,
                "currentFragment", contentFragment);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The settings menu is shown here. Item clicks other than up fall through to the base
        // class.
        getMenuInflater().inflate(R.menu.menu_settings, menu);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish(); // close this activity and return to previous activity
                // (if there is any)
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean hasBackNavigation() {
        // Returns true, like the other single-fragment screens in this package.
        return true;
    }
}
