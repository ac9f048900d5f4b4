/*
 * Hosts AccountFragment on the deactivation screen below a toolbar with an up arrow. On first
 * creation a new fragment goes into the content container. After recreation the instance saved
 * under "currentFragment" is reused, so onSaveInstanceState and onCreate must agree on that key.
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

import app.ui2.AccountFragment;

import base.BaseActivity;

public class DeactivateActivity extends BaseActivity {

    //Fragment
    public Fragment contentFragment;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deactivate);

        SystemBarInsets.apply(findViewById(R.id.mainContentLayout),
                findViewById(R.id.appBarLayout),
                findViewById(R.id.contentFragment));

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // A null bundle means a first launch. Otherwise the fragment manager returns the previous
        // fragment together with its state.
        if (savedInstanceState != null)
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState,
                    "currentFragment");
        else
            contentFragment = new AccountFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.contentFragment, contentFragment);
        transaction.commit();

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the fragment reference here is what lets onCreate restore it rather than create a
        // second one.
        getSupportFragmentManager().putFragment(outState,
                "currentFragment", contentFragment);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with nothing inflated, so the toolbar has only the up arrow.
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
        // Returns true, matching the up arrow enabled in onCreate.
        return true;
    }

}
