/*
 * Hosts a ProfileFragment under a toolbar and keeps it across recreation under "currentFragment".
 * Activity results and permission results reach the activity first and are passed straight on to
 * that fragment. The activity implements AlertListener, ProfileListener and ProfileHost, and also
 * looks up a FloatingActionButton in onCreate.
 */
package th.tortanix.beechat;


import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui2.ProfileFragment;

import base.BaseActivity;

import dialog.AlertListener;
import dialog.ProfileListener;
import dialog.ProfileHost;

public class ProfileActivity extends BaseActivity implements AlertListener, ProfileListener, ProfileHost {

    /**
     * Looked up in onCreate and kept in a public field; this class never uses it afterwards.
     */
    public FloatingActionButton fab;
    public Fragment contentFragment;

    /**
     * Every result is passed on without checking the request code, so the fragment must ignore
     * codes it did not start.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558466);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        if (savedInstanceState != null) {
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            // Created only on a fresh start; after recreation the instance restored by the support
            // FragmentManager is put back in the container.
            contentFragment = new ProfileFragment();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, contentFragment);
        fragmentTransaction.commit();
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
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // As with activity results, every permission result reaches the fragment whatever its
        // request code.
        contentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
    }

}
