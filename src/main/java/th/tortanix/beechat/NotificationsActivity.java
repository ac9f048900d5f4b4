/*
 * Hosts the NotificationsFragment and forwards new and read counts to it through
 * BadgeCountListener. Back and up both clear the task and start MainActivity, so leaving this
 * screen always lands on the main screen.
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

import app.ui2.NotificationsFragment;

import base.BaseActivity;

import dialog.BadgeCountListener;


public class NotificationsActivity extends BaseActivity implements BadgeCountListener {

	public Fragment contentFragment;

	/**
	 * Unlike MainActivity there is no type check; the cast relies on contentFragment being a
	 * NotificationsFragment, which onCreate either creates or restores from this activity's own
	 * saved state.
	 */
	@Override
	public final void setNewCount(int count) {
		((NotificationsFragment) contentFragment).q(count);
	}

	@Override
	public final void setReadCount(int count) {
		((NotificationsFragment) contentFragment).p(count);
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		ActivityCompat.finishAffinity(this);
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131558461);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		if (savedInstanceState != null) {
			contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
			savedInstanceState.getBoolean("restore");
		} else {
			contentFragment = new NotificationsFragment();
			getSupportActionBar().setTitle(R.string.tab_notifications);
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, contentFragment);
		fragmentTransaction.commit();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Same route as back, but without calling super first.
		case android.R.id.home:
			ActivityCompat.finishAffinity(this);
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("restore", true);
		getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
	}

}
