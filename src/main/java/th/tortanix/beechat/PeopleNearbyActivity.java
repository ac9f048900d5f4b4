/*
 * Shows a NearbyFragment under a toolbar with the people_nearby title and keeps it across
 * recreation under "currentFragment". Back and up both just finish, returning to whatever started
 * this screen.
 */
package th.tortanix.beechat;


import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui2.NearbyFragment;

import base.BaseActivity;

public class PeopleNearbyActivity extends BaseActivity {

    public Fragment contentFragment;

    @Override
    public final void onBackPressed() {
        // finish() after super.onBackPressed only asks for the close, which the default back
        // handling already does.
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558463);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
            savedInstanceState.getBoolean("restore");
        } else {
            // The title is set only on a fresh start, and a recreated screen keeps the title it
            // had.
            contentFragment = new NearbyFragment();
            getSupportActionBar().setTitle(R.string.people_nearby);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, contentFragment);
        fragmentTransaction.commit();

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

        // "restore" is written here, but onCreate reads it without using the value.
        outState.putBoolean("restore", true);
        getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
    }

}
