/*
 * Hosts one fragment in R.id.fragment_container. On first launch it is a new DialogsFragment;
 * after recreation it is the one saved under "currentFragment". Back and the toolbar home item
 * both clear the stack through ActivityUtils and open MainActivity, so leaving this screen always
 * lands on the main screen. onSaveInstanceState writes the key that onCreate reads.
 * onActivityResult passes every result on to the hosted fragment.
 */
package th.tortanix.beechat;

import androidx.core.app.ActivityCompat;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui2.DialogsFragment;

import base.BaseActivity;



//
// Chat Activity
//
public class DialogsActivity extends BaseActivity {
    /**
     * Assigned in onCreate and read without a null check by onSaveInstanceState and
     * onActivityResult, so both rely on onCreate having set it.
     */
    public Fragment fragment;

    @Override
    public final void onCreate(Bundle inState) {
        super.onCreate(inState);
        this.setContentView(R.layout.activity_single);

        Toolbar toolbar = this.findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        // On recreation the fragment comes back under the same key that onSaveInstanceState
        // writes, so the two key strings must stay identical.
        if (inState != null) {
            this.fragment = this.getSupportFragmentManager().getFragment(inState, "currentFragment");
            boolean restore = inState.getBoolean("restore");
        } else {
            this.fragment = new DialogsFragment();
        }

        // Attach the fragment to its container
        FragmentManager mgr = this.getSupportFragmentManager();
        // The fragment is attached on every onCreate, including after recreation, using whichever
        // instance the branch above chose.
        FragmentTransaction trx = mgr.beginTransaction();
        trx.replace(R.id.fragment_container, this.fragment);
        trx.commit();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restore", true);
        this.getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
    }

    @Override
    public final void onBackPressed() {
        // The default back handling runs first, then MainActivity starts on a cleared stack.
        super.onBackPressed();

        ActivityCompat.finishAffinity(this);
        Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
        this.startActivity(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Same redirect as Back, but without calling super.onBackPressed; returning true marks the
        // home item as handled.
        if (item.getItemId() == android.R.id.home) {
            ActivityCompat.finishAffinity(this);
            Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
            this.startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity's own result handling runs first, then the fragment gets the same request
        // code, result code and Intent.
        this.fragment.onActivityResult(requestCode, resultCode, data);
    }
}
