/*
 * Hosts the blacklist screen, with a toolbar and up arrow above a single BlackListFragment in the
 * content container. The fragment instance is saved in the state bundle under "currentFragment"
 * and restored from it after recreation, and every activity result is forwarded to it.
 */
package th.tortanix.beechat;


import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import base.BaseActivity;

public class BlackListActivity extends BaseActivity {

    //Fragment
    public Fragment contentFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // On recreation the fragment comes back from the fragment manager instead of being
        // rebuilt, which keeps its own saved state. onSaveInstanceState must keep writing the same
        // key.
        if (savedInstanceState != null)
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState,
                    "currentFragment");
        else
            contentFragment = new BlackListFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.contentFragment, contentFragment);
        transaction.commit();

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        getSupportFragmentManager().putFragment(outState,
                "currentFragment", contentFragment);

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
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the hosted fragment, whatever the request code.
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // finish runs after the default handling, so back always ends this activity.
        super.onBackPressed();
        finish();
    }
}
