/*
 * Hosts one FacebookLoginFragment and relays the listener callbacks to it. Every callback casts
 * the shared fragment field to that type and drives the fragment directly. The first action starts
 * an image picker and the second starts a camera capture into a file under Pictures/Beechat on
 * external storage; both are started from the fragment, with request codes 20 and 21. Permission
 * and activity results are also handed to the same fragment. The fragment reference is saved and
 * read back under the key "currentFragment", so a recreated activity keeps the same instance.
 */
package th.tortanix.beechat;


import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui2.FacebookLoginFragment;

import java.io.File;

import base.BaseActivity;

import constants.AppConstants;

import dialog.DualActionListener;
import dialog.ItemSelectListener;
import dialog.PositionChangeListener;

public class SignupActivity extends BaseActivity implements ItemSelectListener, DualActionListener, PositionChangeListener {

    /**
     * The only content fragment. Every callback below casts it to FacebookLoginFragment, so
     * placing any other fragment type here would make those callbacks throw ClassCastException.
     */
    public Fragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // On recreation the instance kept by the fragment manager is reused, so state held in the
        // fragment survives; a new FacebookLoginFragment is made only when there is no saved
        // state.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            fragment = new FacebookLoginFragment();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.bottom_sheet, fragment);
        transaction.commit();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads, which is what lets the restore branch
        // find the fragment again.
        this.getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onFirstAction() {
        // The chooser is started from the fragment, not the activity, so request code 20 comes
        // back to the fragment as the picker result. The chooser title is a string resource read
        // through the fragment.
        FacebookLoginFragment loginFragment = (FacebookLoginFragment) fragment;
        loginFragment.startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), loginFragment.getText(2131952231)), 20);
    }

    @Override
    public final void onSecondAction() {
        FacebookLoginFragment loginFragment = (FacebookLoginFragment) fragment;
        try {
            // The directory is made on demand. Any exception in this block, such as a storage
            // failure or no app for the capture intent, ends in the short error toast rather than
            // a crash.
            File directory = new File(Environment.getExternalStorageDirectory(), "Pictures/Beechat");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File photoFile = new File(directory, AppConstants.PHOTO_FILE_NAME);
            // The value from FileProvider.c for the photo file is kept in the fragment's photoUri
            // and also passed as the capture output, so the fragment can find the photo when
            // request code 21 returns.
            loginFragment.photoUri = FileProvider.getUriForFile(loginFragment.getActivity(), "th.tortanix.beechat.fileprovider", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, loginFragment.photoUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            loginFragment.startActivityForResult(intent, 21);
        } catch (Exception e) {
            Toast.makeText(loginFragment.getActivity(), "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes every permission result to the fragment as well, so it sees results for requests
        // made through the activity.
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the fragment whatever the request code; the fragment must tell 20
        // (picker) apart from 21 (camera).
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onItemSelected(int mode) {
        FacebookLoginFragment loginFragment = (FacebookLoginFragment) fragment;
        loginFragment.sex = mode;
        // The label has only two forms: mode 0 gets one string, and every other value, for example
        // 1 or 2, gets the other.
        if (mode == 0) {
            loginFragment.modeLabel.setText(loginFragment.getString(2131952236));
        } else {
            loginFragment.modeLabel.setText(loginFragment.getString(2131952235));
        }
    }

    /**
     * Only the mode value is passed on; the fragment's selectMode decides what changes.
     */
    @Override
    public final void onPositionChanged(int mode) {
        ((FacebookLoginFragment) fragment).selectMode(mode);
    }
}
