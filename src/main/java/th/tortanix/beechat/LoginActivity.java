/*
 * Shows a GoogleSignInFragment in content_container under a toolbar and forwards activity results
 * to it, so a result started from this activity reaches the fragment. The fragment survives
 * recreation through the "currentFragment" entry that onSaveInstanceState writes and onCreate
 * reads back. Unlike the likers screens, no restore flag is saved.
 */
package th.tortanix.beechat;


import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.insets.SystemBarInsets;

import app.ui2.GoogleSignInFragment;

import base.BaseActivity;

public class LoginActivity extends BaseActivity {

    public Fragment contentFragment;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not filtered: each result goes to contentFragment, which onCreate
        // has set by the time any result arrives.
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        final View header = findViewById(R.id.header);
        final View bottomNavigationView = findViewById(R.id.bottomNavigationView);
        final View contentContainer = findViewById(R.id.content_container);
        SystemBarInsets.apply(header, bottomNavigationView, contentContainer);

        // Setup the bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // A saved Bundle means recreation, so the existing fragment is reused rather than a second
        // GoogleSignInFragment being created.
        if (savedInstanceState != null)
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        else contentFragment = new GoogleSignInFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_container, contentFragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem val) {
        // Only the home item is handled, and it finishes the activity as back does.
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
        getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        return true;
    }
}
