/*
 * Shows a FeedFragment under a toolbar and saves it under "currentFragment" across recreation.
 * Back and up take the same route: when the activity was opened with the "gcm" extra they clear
 * the task and start MainActivity, otherwise they only finish.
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

import app.insets.SystemBarInsets;

import app.ui2.FeedFragment;

import base.BaseActivity;


public class MatchesActivity extends BaseActivity {

	public Fragment contentFragment;
	/**
	 * Its final value always comes from the intent's "gcm" extra, because onCreate reads that
	 * extra after both state branches.
	 */
	public Boolean fromNotification = Boolean.valueOf(false);

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		if (fromNotification.booleanValue()) {
			ActivityCompat.finishAffinity(this);
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		} else {
			finish();
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_default_toolbar);

		SystemBarInsets.apply(findViewById(R.id.toolbar_shadow), findViewById(2131361941), findViewById(R.id.fragment_container));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		if (savedInstanceState != null) {
			contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
			savedInstanceState.getBoolean("restore");
			fromNotification = savedInstanceState.getBoolean("gcm");
		} else {
			contentFragment = new FeedFragment();
			getSupportActionBar().setTitle(R.string.tab_people);
			fromNotification = Boolean.valueOf(false);
		}
		
		// This overrides the value taken from saved state; getIntent returns the launching intent
		// on recreation as well.
		fromNotification = getIntent().getBooleanExtra("gcm", false);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, contentFragment);
		fragmentTransaction.commit();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up mirrors the back-press route so both exits behave alike.
		case android.R.id.home:
			if (fromNotification.booleanValue()) {
				ActivityCompat.finishAffinity(this);
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
			} else {
				finish();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("restore", true);
		// Persisted so the flag survives recreation, although onCreate reads the intent extra
		// again afterwards.
		outState.putBoolean("gcm", fromNotification.booleanValue());
		getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
	}

	@Override
	public final boolean onSupportNavigateUp() {
		return true;
	}

}
