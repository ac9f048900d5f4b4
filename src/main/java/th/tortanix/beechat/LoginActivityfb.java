/*
 * Shows a LoginFragment in content_container of activity_loginfb and forwards every activity
 * result to it. The toolbar is still passed to t and configured through r(), but it is set to GONE
 * first. The fragment is kept across recreation through the "currentFragment" entry written in
 * onSaveInstanceState.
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

import app.ui2.LoginFragment;

import base.BaseActivity;

public class LoginActivityfb extends BaseActivity {

    /**
     * Kept as a field rather than a local, unlike the other screens, and assigned in onCreate.
     */
    public Toolbar toolbar;
    public Fragment contentFragment;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        setContentView(R.layout.activity_loginfb);

        // Setup the bar
        toolbar = findViewById(R.id.toolbar);
        // Visibility is set to GONE before the toolbar goes to t, and nothing later in this class
        // shows it again.
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null)
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        else contentFragment = new LoginFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_container, contentFragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem val) {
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
        // Only the fragment is saved; no restore flag is written, and onCreate does not read one.
        getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
    }

}
