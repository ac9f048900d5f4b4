/*
 * Hosts a single ProfileFragment2 in R.id.fragment_content and passes this activity's callbacks on
 * to it. onCreate turns on edge-to-edge drawing, sets the system bar look, wires the toolbar and
 * inset listeners, then either restores the fragment saved under "currentFragment" or makes a new
 * one and adds it in a transaction. onPositionChanged, onItemSelected and onActivityResult all use
 * contentFragment directly, so they rely on onCreate having assigned it first. onSaveInstanceState
 * writes the same fragment under the same key that onCreate reads back.
 */
package th.tortanix.beechat;

import androidx.core.view.OnApplyWindowInsetsListener;
import app.insets.SystemBarInsets;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.ViewCompat;
import app.clicks.ClickDispatcher;
import app.ui2.AccountSettingsPresenter;



import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;


import base.BaseActivity;

import dialog.ChangePasswordRequest;
import dialog.ChangePasswordResponseListener;
import dialog.DialogCallback;
import dialog.ErrorCallback;
import dialog.FragmentHost;
import dialog.ItemSelectListener;
import dialog.PositionChangeListener;
import dialog.PositiveListener;
import dialog.RendererRegistry;
import dialog.SelectionListener;
import dialog.ToolbarListener;

import th.tortanix.beechat.app.App;

public class AccountSettingsActivity extends BaseActivity implements PositionChangeListener, ItemSelectListener, FragmentHost, ChangePasswordResponseListener, SelectionListener, PositiveListener, ErrorCallback, DialogCallback, RendererRegistry, ChangePasswordRequest, ToolbarListener {

	public static final int DEFAULT_INDEX = 0;

	/**
	 * Set once in onCreate and read by every forwarding method; the casts in those methods expect
	 * it to hold a ProfileFragment2.
	 */
	public Fragment contentFragment;

	/**
	 * Hands the count straight to the hosted fragment; if contentFragment held another Fragment
	 * type the cast would throw ClassCastException.
	 */
	@Override
	public final void onPositionChanged(int count) {
		((AccountSettingsPresenter) contentFragment).updatePosition(count);
	}

	@Override
	public final void onItemSelected(int index) {
		((AccountSettingsPresenter) contentFragment).selectItem(index);
	}

	@Override
	public final void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// The superclass sees the result first, then the fragment gets the same request code,
		// result code and data unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		contentFragment.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_account_settings);
		 // The decor stops fitting system windows, so content draws under the bars and the inset
		 // listeners set below must pad the views themselves.
		 WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		 Window window = getWindow();
		 View decorView = getWindow().getDecorView();
		 WindowInsetsControllerCompat barsController = WindowCompat.getInsetsController(window, decorView);
		 // Light system bars unless night mode is on
		 barsController.setAppearanceLightStatusBars(!App.isNightMode(this));
		 setContentView(R.layout.activity_account_settings);
		 View content = findViewById(R.id.main_layout);
		 View footer = findViewById(R.id.fragment_content);
		 Toolbar toolbar = findViewById(R.id.more_content);

		 setSupportActionBar(toolbar);
		 if (getSupportActionBar() != null) {
			 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		 }

		 // Navigation clicks go to ClickDispatcher, built from this activity and the value 10.
		 toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 10));
		 OnApplyWindowInsetsListener contentInsets = SystemBarInsets.TOP;
		 // The main layout and the fragment container each get their own inset handler before
		 // insets are requested for the content root.
		 ViewCompat.setOnApplyWindowInsetsListener(content, contentInsets);

		 ViewCompat.setOnApplyWindowInsetsListener(footer, SystemBarInsets.BOTTOM);
		 ViewCompat.requestApplyInsets(findViewById(android.R.id.content));

		 Toolbar moreContent = findViewById(R.id.more_content);

		 setSupportActionBar(moreContent);
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		 getSupportActionBar().setHomeButtonEnabled(true);
		 // After recreation the FragmentManager returns the instance stored under
		 // "currentFragment"; on a first launch a new ProfileFragment2 is made instead.
		 if (savedInstanceState != null) {
			 contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
		 }
		 else {
			 contentFragment = new AccountSettingsPresenter();

		 }
		 FragmentManager fm = getSupportFragmentManager();
		 // On both paths the fragment is put into R.id.fragment_content by a transaction that is
		 // committed at the end of onCreate.
		 FragmentTransaction altc = fm.beginTransaction();
		 altc.replace(R.id.fragment_content, contentFragment);
		 altc.commit();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings_menu, menu);
		return true;
	 }

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int cat_id = item.getItemId();
		// The toolbar home item closes the activity and returns true; every other item is left to
		// the superclass and its answer is returned.
		if (cat_id == android.R.id.home) {
			finish();
		} else return super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the key that onCreate reads, so after recreation the same fragment instance comes
		// back instead of a fresh one.
		getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
	}
}
