/*
 * Hosts a PhotoPostFragment and runs the gallery image, gallery video and camera actions that
 * GoogleLoginListener asks for. The Intents are started from the fragment, so results return there
 * with codes 3, 1001 and 5. Activity results and permission answers are forwarded to
 * contentFragment, and onPause closes its picker dialog. onCreate builds the bars, toolbar and
 * insets, restores or creates the fragment and commits it into R.id.fragment_content. The home
 * item opens MainActivity instead of closing this screen.
 */
package th.tortanix.beechat;

import androidx.core.view.OnApplyWindowInsetsListener;
import app.insets.SystemBarInsets;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.ViewCompat;
import app.clicks.ClickDispatcher;
import app.ui2.PhotoPostFragment;





import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;



import java.io.File;

import base.BaseActivity;

import dialog.GoogleLoginListener;

import constants.AppConstants;

import th.tortanix.beechat.app.App;

public class AddPhotosActivity extends BaseActivity implements GoogleLoginListener {

	public static final int DEFAULT_INDEX = 0;

	/**
	 * Filled in onCreate and cast to PhotoPostFragment by every media, pause and result method, so
	 * it must be set before any of them is called.
	 */
	public Fragment contentFragment;
	@Override
	public final boolean isBackEnabled () {
		return true;
	}
	@Override
	public final void pickImageFromGallery() {
		// Launching from the fragment sends the picked image to the fragment's onActivityResult
		// with request code 3.
		Fragment fragment = (PhotoPostFragment) contentFragment;
		fragment.startActivityForResult(Intent.createChooser(new Intent("android.intent.action.PICK",
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), fragment.getText(2131952231)), 3);
	}

	@Override
	public final void takePhoto() {
		PhotoPostFragment fragment = (PhotoPostFragment) contentFragment;
		// CAMERA is requested when it is missing. The request is asynchronous, so the capture
		// Intent below is only started once the permission is already granted.
		try {
			// Ask for camera access first; both branches make the same request
			if (ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.CAMERA") != 0) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), "android.permission.CAMERA")) {
					ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{"android.permission.CAMERA"}, 0);
				} else {
					ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{"android.permission.CAMERA"}, 0);
				}
				return;
			}
			// The photo folder is Pictures/Beechat under the external storage root; mkdirs creates
			// every missing level of that path.
			File picturesDir = new File(Environment.getExternalStorageDirectory(), "Pictures/Beechat");
			if (!picturesDir.exists()) {
				picturesDir.mkdirs();
			}
			// The photo is written under IMAGE_FILE_NAME, the name PhotoPostFragment reads back
			// for request code 5.
			File photoFile = new File(picturesDir, AppConstants.IMAGE_FILE_NAME);
			// The FileProvider Uri is stored in the fragment's selectedUri and also passed to the
			// camera as the output extra.
			fragment.selectedUri = FileProvider.getUriForFile(fragment.getActivity(), "th.tortanix.beechat.fileprovider", photoFile);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", fragment.selectedUri);
			// Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which gives the camera app access
			// to the content Uri.
			intent.addFlags(1);
			fragment.startActivityForResult(intent, 5);
		} catch (Exception e) {
			// Any exception, such as a path FileProvider will not serve or no camera app, is shown
			// as a short toast and the action stops.
			Toast.makeText(fragment.getActivity(), "Error occured. Please try again later.", 0).show();
		}
	}

	@Override
	public final void pickVideoFromGallery() {
		Fragment fragment = (PhotoPostFragment) contentFragment;
		// Uses the same pattern as the image picker, with request code 1001 and a title read
		// through the fragment's activity.
		fragment.startActivityForResult(Intent.createChooser(new Intent("android.intent.action.PICK",
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI), fragment.getActivity().getString(2131952233)), 1001);
	}

	@Override
	public final void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on unchanged, whatever its request code, after the superclass has
		// handled it.
		contentFragment.onActivityResult(requestCode, resultCode, data);

	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_toolbar_blank);
		 WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		 Window window = getWindow();
		 View decorView = getWindow().getDecorView();
		 WindowInsetsControllerCompat barsController = WindowCompat.getInsetsController(window, decorView);
		 // Light system bars unless night mode is on
		 barsController.setAppearanceLightStatusBars(!App.isNightMode(this));
		 setContentView(R.layout.activity_toolbar_blank);

		 View content = findViewById(R.id.main_layout);
		 View footer = findViewById(R.id.fragment_content);
		 Toolbar toolbar = findViewById(R.id.more_content);

		 setSupportActionBar(toolbar);
		 if (getSupportActionBar() != null) {
			 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		 }
		 // Navigation clicks go to ClickDispatcher, built from this activity and the value 12.
		 toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 12));
		 OnApplyWindowInsetsListener contentInsets = SystemBarInsets.TOP;
		 ViewCompat.setOnApplyWindowInsetsListener(content, contentInsets);
		 ViewCompat.setOnApplyWindowInsetsListener(footer, SystemBarInsets.BOTTOM);
		 // The keyboard starts hidden and the window resizes when it opens; the content root gets
		 // a third inset handler next to the main layout and the fragment container.
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		View rootView = findViewById(android.R.id.content); // Get root view
		ViewCompat.setOnApplyWindowInsetsListener(rootView, SystemBarInsets.KEYBOARD);

		ViewCompat.requestApplyInsets(rootView);
		ViewCompat.requestApplyInsets(findViewById(android.R.id.content));
		Toolbar moreContent = findViewById(R.id.more_content);
		 setSupportActionBar(moreContent);
		 // The same toolbar is set as the action bar a second time; it keeps the up indicator,
		 // whose clicks reach onOptionsItemSelected as the home item.
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		 getSupportActionBar().setHomeButtonEnabled(true);
		 // A saved instance under "currentFragment" is reused after recreation; a first launch
		 // creates a new PhotoPostFragment.
		 if (savedInstanceState != null) {
			 contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
		 }
		 else {
			 contentFragment = new PhotoPostFragment();

		 }
		 FragmentManager fm = getSupportFragmentManager();
		 FragmentTransaction altc = fm.beginTransaction();
		 altc.replace(R.id.fragment_content, contentFragment);
		 altc.commit();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.simple_menu, menu);
		return true;
	 }

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int cat_id = item.getItemId();
		if (cat_id == android.R.id.home) {
			// Home starts MainActivity without calling finish, so this activity stays below it on
			// the back stack; the method then returns true.
			startActivity(new Intent(AddPhotosActivity.this, MainActivity.class));

		} else return super.onOptionsItemSelected(item);
		return true;
	}

	/**
	 * Closes the fragment's picker dialog before pausing, which needs pickerDialog to exist by
	 * then.
	 */
	@Override
	public final void onPause() {
		((PhotoPostFragment) contentFragment).pickerDialog.dismiss();
		super.onPause();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes permission results, including CAMERA with code 0 from takePhoto, on to the
		// fragment after the superclass.
		contentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key onCreate reads back.
		getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
	}

}
