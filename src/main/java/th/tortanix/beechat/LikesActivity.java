/*
 * Shows a UserPhotosFragment inside content_container of the activity_likes layout and keeps it
 * through activity recreation. A fresh start creates the fragment and passes users_likes_txt to
 * q0. A recreated instance instead takes the fragment that onSaveInstanceState stored under
 * "currentFragment". In both cases that fragment then goes into a transaction on the support
 * fragment manager.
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

import app.ui2.UserPhotosFragment;

import base.BaseActivity;

public class LikesActivity extends BaseActivity {

    public Fragment contentFragment;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);

        final View header = findViewById(R.id.header);
        final View bottomNavigationView = findViewById(R.id.bottomNavigationView);
        final View contentContainer = findViewById(R.id.content_container);
        // The header, bottom navigation and content container views from the layout are passed
        // together to SystemBarInsets.apply before the toolbar is set up.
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
            contentFragment = new UserPhotosFragment();
            getSupportActionBar().setTitle(R.string.users_likes_txt);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_container, contentFragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem val) {
        // Pressing the toolbar home item finishes the activity, and returning true reports the
        // event as handled.
        if (val.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(val);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The restore flag is written alongside the fragment; onCreate reads it back only when a
        // saved Bundle exists.
        outState.putBoolean("restore", true);
        getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        return true;
    }
}
