/*
 * Hosts a LikedItemsFragment in the drawer layout's fragment container. It stores the fragment
 * under "currentFragment" with a "restore" flag when state is saved and takes it back from there
 * on recreation. Both Up and Back finish the activity.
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

import app.ui2.LikedItemsFragment;

import base.BaseActivity;


//
// 喜歡項目頁
//
public class LikedActivity extends BaseActivity {
    public Fragment fragment;

    @Override
    public final void onCreate(Bundle inState) {
        super.onCreate(inState);
        this.setContentView(R.layout.activity_liked);

        View root = this.findViewById(R.id.drawer_layout);
        View appbar = this.findViewById(R.id.navigation);
        // This local View named fragment shadows the field until onCreate ends, so the field is
        // always reached as this.fragment.
        View fragment = this.findViewById(R.id.fragment_container);
        SystemBarInsets.apply(root, appbar, fragment);

        Toolbar toolbar = this.findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        if (inState != null) {
            // After recreation the stored fragment is reused and the title is not set again.
            this.fragment = this.getSupportFragmentManager().getFragment(inState, "currentFragment");
            boolean restore = inState.getBoolean("restore");
        } else {
            this.fragment = new LikedItemsFragment();
            // The liked-items title is set only on a fresh start, right after the new fragment is
            // created.
            this.getSupportActionBar().setTitle(R.string.title_liked);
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
        // The flag and the fragment reference are saved together under the keys that onCreate
        // reads.
        outState.putBoolean("restore", true);
        this.getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();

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
        // finish runs after the default back handling, so Back always closes this activity.
        super.onBackPressed();

        this.finish();
    }
}
