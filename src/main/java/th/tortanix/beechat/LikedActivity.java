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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

import com.android.billingclient.api.k_2;

import app.ui2.LikedItemsFragment;

import base.BaseActivity;

import helpers.StringUtils;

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
        k_2.b(root, appbar, fragment);

        Toolbar toolbar = this.findViewById(R.id.toolbar_actionbar);
        this.t(toolbar);

        this.r().i0(true);
        this.r().m0();

        if (inState != null) {
            // After recreation the stored fragment is reused and the title is not set again.
            this.fragment = this.getSupportFragmentManager().getFragment(inState, "currentFragment");
            boolean restore = inState.getBoolean("restore");
        } else {
            this.fragment = new LikedItemsFragment();
            // The liked-items title is set only on a fresh start, right after the new fragment is
            // created.
            this.r().q0(R.string.title_liked);
        }

        // Attach the fragment to its container
        FragmentManager mgr = this.getSupportFragmentManager();
        a_2 trx = StringUtils.beginTransaction(mgr, mgr);
        trx.d(this.fragment, R.id.fragment_container);
        trx.f(false);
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
    public final boolean u() {
        return true;
    }

    @Override
    public final void onBackPressed() {
        // finish runs after the default back handling, so Back always closes this activity.
        super.onBackPressed();

        this.finish();
    }
}
