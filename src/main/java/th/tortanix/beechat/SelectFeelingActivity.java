/*
 * Hosts a single MatchListFragment under a toolbar with an up button. On first creation it builds
 * a new fragment; after recreation it gets back the instance stored under currentFragment by
 * onSaveInstanceState, and in both cases places it in R.id.content. Both back and the up button
 * finish the activity.
 */
package th.tortanix.beechat;


import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui2.MatchListFragment;

import base.BaseActivity;

public class SelectFeelingActivity extends BaseActivity {

    public Fragment fragment;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_feeling);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
            savedInstanceState.getBoolean("restore");
        } else {
            fragment = new MatchListFragment();
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.commit();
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
        //save current fragment
        outState.putBoolean("restore", true);
        // The key must match the one read in onCreate, and putFragment needs the fragment to be
        // attached to this manager.
        getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);

    }
}
