/*
 * Hosts a ProfileListFragment in R.id.fragment_container and keeps it across recreation under the
 * "currentFragment" key written by onSaveInstanceState. Up and Back both end by finishing the
 * activity.
 */
package th.tortanix.beechat;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui2.ProfileListFragment;

import base.BaseActivity;


public class GiftsActivity extends BaseActivity {
    public Fragment fragment;

    @Override
    public final void onCreate(Bundle inState) {
        super.onCreate(inState);
        this.setContentView(R.layout.activity_gifts);

        Toolbar toolbar = this.findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        // A saved state supplies the stored fragment, so a new ProfileListFragment is created only
        // on first launch.
        if (inState != null) {
            this.fragment = this.getSupportFragmentManager().getFragment(inState, "currentFragment");
            boolean restore = inState.getBoolean("restore");
        } else {
            this.fragment = new ProfileListFragment();
        }

        // Attach the fragment to its container
        FragmentManager mgr = this.getSupportFragmentManager();
        FragmentTransaction trx = mgr.beginTransaction();
        trx.replace(R.id.fragment_container, this.fragment);
        trx.commit();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The "restore" flag is written next to the fragment reference, under the same keys the
        // other hosting activities use.
        outState.putBoolean("restore", true);
        this.getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes directly and returns true so that no default handling runs for
        // it.
        if (item.getItemId() == android.R.id.home) {
            this.finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Back always ends in finish, after the default back handling has run.
        super.onBackPressed();

        this.finish();
    }
}
