/*
 * Hosts the ChatFragment for a conversation and passes on what the fragment does not get directly:
 * permission results, activity results, back presses and pause. As the DualActionListener it
 * handles the two image-source choices, opening the gallery or the camera with the fragment as the
 * result target. Leaving by up or back resets the app's current chat id to 0.
 */
package th.tortanix.beechat;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.ViewCompat;



import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.clicks.ClickDispatcher;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;


import app.ui2.CallbackDispatcher2;
import app.ui2.ChatFragment;

import java.io.File;

import base.BaseActivity;

import dialog.DualActionListener;

import th.tortanix.beechat.app.App;

public class ChatActivity extends BaseActivity implements DualActionListener {

    // Fragment
    public Fragment chatFragment;
    public Toolbar toolbar;

    @Override
    public final boolean hasBackNavigation() {
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Here edge-to-edge is set up before setContentView, and the app bar gets its insets
        // padding from CallbackDispatcher2 below.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat barsController = WindowCompat.getInsetsController(getWindow(), decorView);
        boolean lightStatusBar = !App.isNightMode(this);
        barsController.setAppearanceLightStatusBars(lightStatusBar);

        setContentView(R.layout.activity_chat);

        View rootView = findViewById(R.id.appBarLayout);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        if (toolbar != null) {
            // ClickDispatcher case 14 handles the toolbar's navigation icon.
            toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 14));
        }

        // The listener sits on the app bar, but the insets pass is requested on the content root,
        // which contains the app bar after setContentView.
        if (rootView != null) {
            View mainContentLayout = findViewById(android.R.id.content);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new CallbackDispatcher2(0));
            if (mainContentLayout != null) {
                ViewCompat.requestApplyInsets(mainContentLayout);
            }
        }


        // A recreated activity takes back the saved fragment, so the open conversation keeps its
        // state.
        if (savedInstanceState != null) {
            chatFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
            savedInstanceState.getBoolean("restore");

        } else {
            chatFragment = new ChatFragment();

        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.contentFragment, chatFragment);
        transaction.commit();

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restore", true);
        getSupportFragmentManager().putFragment(outState, "currentFragment", chatFragment);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The chat id is reset to 0 on both exits, up here and back below.
                App.getInstance().setCurrentChatId(0);
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results, including the camera request with code 10 from onSecondAction, go on
        // to the fragment.
        chatFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10 && grantResults.length > 0 && grantResults[0] == 0) {
            onSecondAction();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to the fragment, including gallery code 6 and camera code 7.
        chatFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {

        ((ChatFragment) chatFragment).markOffline();
        // markOffline on the fragment runs first, then the chat id reset, and only then the
        // default back handling and finish.
        App.getInstance().setCurrentChatId(0);

        super.onBackPressed();
        finish();
    }

    /**
     * Gallery choice: opens a chooser over a pick intent for external images, titled with the
     * fragment's choose_image text. The fragment receives the result with request code 6.
     */
    @Override
    public final void onFirstAction() {
        // Pick an image from the gallery
        ChatFragment fragment = (ChatFragment) chatFragment;
        fragment.startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), fragment.getText(R.string.choose_image)), 6);
    }

    @Override
    public final void onSecondAction() {
        // Take a photo with the camera
        ChatFragment fragment = (ChatFragment) chatFragment;
        // Without the camera permission a request with code 10 is sent, and the capture code below
        // runs once it is granted.
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.CAMERA") != 0) {
            ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), "android.permission.CAMERA");
            ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{"android.permission.CAMERA"}, 10);
            return;
        }
        try {
            File imageDir = fragment.getImageDirectory();
            // Every capture targets the same msg.jpg in the fragment's image directory, so a new
            // photo reuses the previous path.
            File imageFile = new File(imageDir, "msg.jpg");
            // The URI is stored in fragment.cameraImageUri so it is still there when the camera
            // returns with code 7.
            fragment.cameraImageUri = FileProvider.getUriForFile(fragment.getActivity(), "th.tortanix.beechat.fileprovider", imageFile);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", fragment.cameraImageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fragment.startActivityForResult(intent, 7);
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPause() {
        ((ChatFragment) chatFragment).hideKeyboard();
        // The fragment hides the keyboard before the activity pauses.
        super.onPause();
    }
}
