/*
 * Hosts a single PeopleGridFragment in R.id.content below a toolbar with an up button. A new
 * fragment is made only when there is no saved state; otherwise the instance saved under
 * currentFragment is reused. Pressing back or the up button finishes the activity.
 */
package th.tortanix.beechat;


import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui2.PeopleGridFragment;

import base.BaseActivity;

public class SelectGiftActivity extends BaseActivity {

    public Fragment fragment;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gift);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
            savedInstanceState.getBoolean("restore");
        } else {
            fragment = new PeopleGridFragment();
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //save current fragment
        outState.putBoolean("restore", true);
        // Stores the reference under the same key onCreate uses, so the same fragment instance
        // returns after recreation.
        getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);

    }

}
