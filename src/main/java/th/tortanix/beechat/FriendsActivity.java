/*
 * Hosts a PhotoGridFragment inside a drawer layout. The fromNotification flag decides where Up and
 * Back lead. The flag comes from the launching Intent's "gcm" extra and is saved under "gcm".
 * onOptionsItemSelected and onBackPressed check it: when it is true they clear the stack and open
 * MainActivity, otherwise they just finish.
 */
package th.tortanix.beechat;

import androidx.core.app.ActivityCompat;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.insets.SystemBarInsets;

import app.ui2.PhotoGridFragment;

import base.BaseActivity;



public class FriendsActivity extends BaseActivity {
    public Fragment fragment;
    /**
     * A boxed Boolean that is unboxed in both navigation handlers; onCreate always assigns it a
     * primitive result, so it is never null there.
     */
    public Boolean fromNotification = false;

    @Override
    public final void onCreate(Bundle inState) {
        super.onCreate(inState);
        this.setContentView(R.layout.activity_single_drawer);

        View drawer = this.findViewById(R.id.drawer_layout);
        View navigation = this.findViewById(R.id.navigation);
        View fragment = this.findViewById(R.id.fragment_container);
        SystemBarInsets.apply(drawer, navigation, fragment);

        Toolbar toolbar = this.findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        // Restores the fragment and the saved "gcm" value from the bundle; the title is not set
        // again in this branch.
        if (inState != null) {
            this.fragment = this.getSupportFragmentManager().getFragment(inState, "currentFragment");
            boolean restore = inState.getBoolean("restore");
            this.fromNotification = inState.getBoolean("gcm");
        } else {
            this.fragment = new PhotoGridFragment();
            // The Friends title is set only on a fresh start, right after the new fragment is
            // created.
            this.getSupportActionBar().setTitle(R.string.friends_btn);

            this.fromNotification = false;
        }

        // The Intent extra overwrites whatever either branch above assigned, so the flag always
        // mirrors the launching Intent; a missing extra gives false.
        this.fromNotification = this.getIntent().getBooleanExtra("gcm", false);

        // Attach the fragment to its container
        FragmentManager mgr = this.getSupportFragmentManager();
        FragmentTransaction trx = mgr.beginTransaction();
        trx.replace(R.id.fragment_container, this.fragment);
        trx.commit();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restore", true);
        // Saved alongside the fragment reference so that onCreate can read it back under the same
        // "gcm" key.
        outState.putBoolean("gcm", this.fromNotification);
        this.getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A notification launch goes to MainActivity on a cleared stack instead of finishing.
            if (this.fromNotification) {
                ActivityCompat.finishAffinity(this);
                Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
                this.startActivity(intent);
            } else {
                this.finish();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        return true;
    }

    @Override
    public final void onBackPressed() {
        // After the default back handling, the same fromNotification test picks between a redirect
        // to MainActivity and finish.
        super.onBackPressed();

        if (this.fromNotification) {
            ActivityCompat.finishAffinity(this);
            Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
            this.startActivity(intent);
        } else {
            this.finish();
        }
    }
}
