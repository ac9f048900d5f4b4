/*
 * Shows a LocationFragment in content_container and passes activity results on to it. A fresh
 * start creates the fragment. After recreation, onCreate takes the instance that
 * onSaveInstanceState stored under "currentFragment", and either one is placed through a
 * transaction from StringUtils.beginTransaction.
 */
package th.tortanix.beechat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui2.LocationFragment;

import base.BaseActivity;

public class LocationActivity extends BaseActivity {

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
        // Unlike the likers and likes screens, no toolbar setup or k_2.b call happens here, only
        // the layout and the fragment.
        setContentView(R.layout.activity_location);

        if (savedInstanceState != null) {
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
            final boolean restore = savedInstanceState.getBoolean("restore");
        } else {
            contentFragment = new LocationFragment();
        }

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

        outState.putBoolean("restore", true);
        getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
    }
}
