/*
 * Hosts a GiftFragment in the drawer layout's fragment container and restores it from the
 * "currentFragment" key after recreation. Up and Back both finish the activity. onActivityResult
 * forwards every result to the hosted fragment.
 */
package th.tortanix.beechat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

import com.android.billingclient.api.k_2;

import app.ui2.GiftFragment;

import base.BaseActivity;

import helpers.StringUtils;

//
// 來賓頁
//
public class GuestsActivity extends BaseActivity {
    public Fragment fragment;

    @Override
    public final void onCreate(Bundle inState) {
        super.onCreate(inState);
        this.setContentView(R.layout.activity_guests);

        View root = this.findViewById(R.id.drawer_layout);
        View appbar = this.findViewById(R.id.navigation);
        // This local View named fragment shadows the field for the rest of onCreate, which is why
        // the field is written as this.fragment below.
        View fragment = this.findViewById(R.id.fragment_container);
        k_2.b(root, appbar, fragment);

        Toolbar toolbar = this.findViewById(R.id.toolbar_actionbar);
        this.t(toolbar);

        this.r().i0(true);
        this.r().m0();

        // Only the fragment reference travels through the bundle here; no "restore" flag is
        // written or read.
        if (inState != null) {
            this.fragment = this.getSupportFragmentManager().getFragment(inState, "currentFragment");
        } else {
            this.fragment = new GiftFragment();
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
        // Writes the key that onCreate reads when the activity is recreated.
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
        // Back always ends in finish after the default handling.
        super.onBackPressed();

        this.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity's own handling runs first, then the fragment assigned in onCreate gets the
        // same codes and Intent.
        super.onActivityResult(requestCode, resultCode, data);
        this.fragment.onActivityResult(requestCode, resultCode, data);
    }
}
