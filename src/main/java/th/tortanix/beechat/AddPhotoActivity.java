/*
 * Hosts a ClickTargetA fragment and carries out the media actions GoogleLoginListener asks for:
 * picking a gallery image, picking a gallery video or taking a camera photo. Each action starts
 * its Intent from the fragment, so the result returns there with request code 3, 1001 or 5.
 * Results and permission answers delivered to the activity are also passed on to contentFragment.
 * onCreate sets up the bars, toolbar and insets, restores or creates the fragment and adds it to
 * R.id.fragment_content. Every forwarding method casts contentFragment, so onCreate must have
 * assigned it before any of them runs.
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
import app.ui2.ComposeFragment;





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

public class AddPhotoActivity extends BaseActivity implements GoogleLoginListener {



	public static final int DEFAULT_INDEX = 0;

	/**
	 * Assigned in onCreate, saved in onSaveInstanceState, and cast to ClickTargetA by the media,
	 * pause and result methods.
	 */
	public Fragment contentFragment;
	@Override
	public final boolean isBackEnabled() {
		return true;
	}

	@Override
	public final void pickImageFromGallery() {
		// The Intent is started from the fragment rather than the activity, so the chosen image
		// reaches the fragment's onActivityResult with request code 3.
		Fragment fragment = (ComposeFragment) contentFragment;
		fragment.startActivityForResult(Intent.createChooser(new Intent("android.intent.action.PICK",
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), fragment.getText(2131952231)), 3);
	}

	@Override
	public final void takePhoto() {
		ComposeFragment fragment = (ComposeFragment) contentFragment;
		// The permission prompt appears when CAMERA is not granted yet. requestPermissions does not
		// wait for the answer, so the capture Intent below is only launched once it is granted.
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
			// Photos go to Pictures/Beechat under the external storage root; mkdirs also creates
			// any missing parent folders.
			File picturesDir = new File(Environment.getExternalStorageDirectory(), "Pictures/Beechat");
			if (!picturesDir.exists()) {
				picturesDir.mkdirs();
			}
			File photoFile = new File(picturesDir, AppConstants.PHOTO_FILE_NAME);
			// The content Uri is kept in the fragment's photoUri field and is also passed to the
			// camera as the output extra.
			fragment.photoUri = FileProvider.getUriForFile(fragment.getActivity(), "th.tortanix.beechat.fileprovider", photoFile);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", fragment.photoUri);
			// Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the camera app use the
			// content Uri.
			intent.addFlags(1);
			fragment.startActivityForResult(intent, 5);
		} catch (Exception e) {
			// Any exception in the block, such as FileProvider rejecting the path or no app
			// handling the capture action, ends in a short toast instead of a crash.
			Toast.makeText(fragment.getActivity(), "Error occured. Please try again later.", 0).show();
		}
	}

	@Override
	public final void pickVideoFromGallery() {
		Fragment fragment = (ComposeFragment) contentFragment;
		// Works like the image picker but uses request code 1001 and reads the chooser title
		// through the fragment's activity.
		fragment.startActivityForResult(Intent.createChooser(new Intent("android.intent.action.PICK",
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI), fragment.getActivity().getString(2131952233)), 1001);
	}

	@Override
	public final void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment gets every result that reaches the activity, whatever its request code.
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

		 // Navigation clicks go to ClickDispatcher, built from this activity and the value 11.
		 toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 11));
		 OnApplyWindowInsetsListener contentInsets = SystemBarInsets.TOP;
		 ViewCompat.setOnApplyWindowInsetsListener(content, contentInsets);

		 ViewCompat.setOnApplyWindowInsetsListener(footer, SystemBarInsets.BOTTOM);
		 // The keyboard starts hidden and the window resizes when it opens. The content root then
		 // gets its own inset handler in addition to those on the main layout and the fragment
		 // container.
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 View rootView = findViewById(android.R.id.content);
		 ViewCompat.setOnApplyWindowInsetsListener(rootView, SystemBarInsets.KEYBOARD);
		 ViewCompat.requestApplyInsets(rootView);
		 ViewCompat.requestApplyInsets(findViewById(android.R.id.content));
		 Toolbar moreContent = findViewById(R.id.more_content);
		 setSupportActionBar(moreContent);
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		 getSupportActionBar().setHomeButtonEnabled(true);

		// After recreation the saved ClickTargetA comes back from the FragmentManager; otherwise a
		// new one is created, and either way it is added to the container below.
		if (savedInstanceState != null) {
			contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
		}
		else {
			contentFragment = new ComposeFragment();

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
			finish();
		} else return super.onOptionsItemSelected(item);
		return true;
	}
	/**
	 * Closes the fragment's picker dialog before the pause goes through; pickerDialog must be
	 * non-null by the time the activity pauses.
	 */
	@Override
	public final void onPause() {
		((ComposeFragment) contentFragment).pickerDialog.dismiss();
		super.onPause();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission answers, including the CAMERA request with code 0 from takePhoto, go to the
		// superclass first and then to the fragment.
		contentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the fragment under the key onCreate reads, so recreation keeps the same instance.
		getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
	}

}
