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
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.insets.SystemBarInsets;

import app.ui2.GiftFragment;

import base.BaseActivity;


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
        SystemBarInsets.apply(root, appbar, fragment);

        Toolbar toolbar = this.findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        // Only the fragment reference travels through the bundle here; no "restore" flag is
        // written or read.
        if (inState != null) {
            this.fragment = this.getSupportFragmentManager().getFragment(inState, "currentFragment");
        } else {
            this.fragment = new GiftFragment();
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
    public final boolean onSupportNavigateUp() {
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
