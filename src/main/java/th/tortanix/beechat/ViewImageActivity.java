/*
 * Shows one item's image through an ItemDetailFragment and routes the listener callbacks to it.
 * The window is set not to fit system windows, and a WindowInsetsPaddingListener on the root view
 * receives the header and the container. A choice becomes a sendAction call on the fragment. A
 * position selection queues a PhotoRemoveRequest for the current item's id and closes the screen
 * without waiting for the reply. The fragment's image dialog is dismissed on every pause.
 */
package th.tortanix.beechat;

import androidx.core.view.WindowCompat;
import androidx.core.view.ViewCompat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;


import app.ui2.ItemDetailFragment;
import app.ui2.WindowInsetsPaddingListener;



import base.BaseActivity;

import dialog.ChoiceListener;
import dialog.ImageViewerHandler;
import dialog.PositionListener;

import th.tortanix.beechat.app.App;

import app.net.ApiClient;
import app.net.PhotoRemoveErrorListener;
import app.net.PhotoRemoveRequest;
import app.net.PhotoRemoveResponseListener;

public class ViewImageActivity extends BaseActivity implements ImageViewerHandler, PositionListener, ChoiceListener {
    /**
     * Cast to ItemDetailFragment in onPause and in the listener callbacks, so it must always hold
     * that type.
     */
    public Fragment fragment;
    public static final int NO_RESULT = 0;

    @Override
    public final boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        View rootView = findViewById(2131362957);
        View headerView = findViewById(2131362117);
        View containerView = findViewById(R.id.bottom_sheet);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // The header and the bottom_sheet container are handed to the insets listener, which is
        // then attached to the root view.
        WindowInsetsPaddingListener insetsListener = new WindowInsetsPaddingListener(headerView, containerView, 0);
        // Reads the helper's static map before the insets listener is attached
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);

        // Set up fragment
        if (savedInstanceState != null) {
            // Reuses the instance kept by the fragment manager on recreation; a new
            // ItemDetailFragment is made only on first launch.
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            fragment = new ItemDetailFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.bottom_sheet, fragment);
        transaction.commit();

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The fragment's imageDialog must be non-null by the time the activity pauses, because it is
     * dismissed here without a check.
     */
    @Override
    public final void onPause() {
        ((ItemDetailFragment) fragment).optionsPopup.dismiss();
        super.onPause();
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
    public final void onPositionSelected(int position) {
        ItemDetailFragment detailFragment = (ItemDetailFragment) fragment;
        // The ApiClient is built from the fragment's activity and is used only by the error
        // listener.
        ApiClient apiClient = new ApiClient(detailFragment.getActivity());
        long id = detailFragment.item.getId();
        PhotoRemoveRequest removeRequest = new PhotoRemoveRequest(new PhotoRemoveResponseListener(),
                new PhotoRemoveErrorListener(apiClient), id);
        App.getInstance().addToRequestQueue(removeRequest);
        // The position value is never read; any selection removes the current item's photo. The
        // screen closes right after queuing, so the response arrives after it is gone.
        detailFragment.getActivity().finish();
    }

    @Override
    public final void onChoiceSelected(int choice, int value) {
        ((ItemDetailFragment) fragment).sendAction(choice, value);
    }
}
