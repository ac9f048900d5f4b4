/*
 * Shows a FeedbackFragment and reuses the instance saved under "currentFragment" when the activity
 * is recreated. createIntent builds the launch Intent and adds only extras that carry a value, so
 * the receiving side must treat category, reportedUserId and chatId as optional. The toolbar home
 * item only finishes the activity.
 */
package th.tortanix.beechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui2.FeedbackFragment;

import base.BaseActivity;


public class FeedbackActivity extends BaseActivity {
    public Fragment fragment;

    /**
     * For example, createIntent(a, null, 0, 5) yields an Intent whose only extra is chatId=5 as an
     * int. Zero or negative ids and a null category are left out. reportedUserId is stored as a
     * long, so it must be read back as a long.
     */
    public static Intent createIntent(Activity context, String category, long reportedUserId, int chatId) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (category != null) intent.putExtra("category", category);
        if (reportedUserId > 0) intent.putExtra("reportedUserId", reportedUserId);
        if (chatId > 0) intent.putExtra("chatId", chatId);

        return intent;
    }

    @Override
    public final void onCreate(Bundle inState) {
        super.onCreate(inState);
        this.setContentView(R.layout.activity_feedback);

        Toolbar toolbar = this.findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        if (inState != null) {
            // getFragment returns null when the key was never written, which happens when the save
            // step below skipped it.
            this.fragment = this.getSupportFragmentManager().getFragment(inState, "currentFragment");
        }

        // Covers both a first launch and a saved state with no stored fragment, so the attach step
        // always receives a non-null fragment.
        if (this.fragment == null) {
            this.fragment = new FeedbackFragment();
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

        // Only a fragment the manager holds can be put into the bundle; otherwise the key is left
        // out and onCreate falls back to a new FeedbackFragment.
        if (this.fragment != null && this.fragment.isAdded()) {
            this.getSupportFragmentManager().putFragment(outState, "currentFragment", this.fragment);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
