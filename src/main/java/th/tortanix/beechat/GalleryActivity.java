/*
 * Shows the user's photos through a GalleryFragment and handles two callbacks that reach it as
 * PositionListener and ChoiceListener. onCreate lays the content out behind the system bars, picks
 * an insets controller by SDK level, installs inset listeners on the root, the app bar and the
 * fab, and attaches the fragment under the shared "currentFragment" key. onPositionSelected
 * removes a photo from the list first and then asks the server to delete it. onChoiceSelected
 * submits a choice for a photo through ApiClient. Both cast fragment to GalleryFragment and index
 * its itemsList by the position they receive.
 */
package th.tortanix.beechat;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;





import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.insets.SystemBarInsets;

import app.ui2.CallbackDispatcher2;
import app.ui2.GalleryFragment;

import base.BaseActivity;

import dialog.ChoiceListener;
import dialog.PositionListener;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Image;

import app.net.ApiClient;
import app.net.PhotoRemoveErrorListener;
import app.net.PhotoRemoveRequest;
import app.net.PhotoRemoveResponseListener;

import app.clicks.ClickDispatcher;

//
// 相簿頁 (像 Grid 一樣)
//
public class GalleryActivity extends BaseActivity implements PositionListener, ChoiceListener {
    /**
     * Both listener callbacks cast this to GalleryFragment, so hosting any other Fragment type
     * here would throw ClassCastException in them.
     */
    public Fragment fragment;
    /**
     * Hidden in onCreate; nothing in this class makes it visible again.
     */
    public FloatingActionButton fab;

    @Override
    public final void onCreate(Bundle inState) {
        super.onCreate(inState);
        this.setContentView(R.layout.activity_gallery);

        // This app draws behind the system bars, so we want to handle fitting system windows
        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);

        Window window = this.getWindow();
        View decorView = this.getWindow().getDecorView();
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, decorView);

        // Status bar appearance (Status bar)
        windowInsetsController.setAppearanceLightStatusBars(!App.isNightMode(this));

        this.setContentView(R.layout.activity_gallery);

        View root = this.findViewById(R.id.action_bar_root);
        View appbar = this.findViewById(R.id.action_bar);
        View fabView = this.findViewById(R.id.fab);
        Toolbar toolbar = this.findViewById(R.id.toolbar_actionbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The navigation icon gets its own click handler, separate from the home item handled in
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 17));

        ViewCompat.setOnApplyWindowInsetsListener(root, new CallbackDispatcher2(1));
        ViewCompat.setOnApplyWindowInsetsListener(appbar, new CallbackDispatcher2(2));
        // The fab keeps its layout margin above the navigation bar and clear of the side bars.
        final ViewGroup.MarginLayoutParams fabParams = (ViewGroup.MarginLayoutParams) fabView.getLayoutParams();
        final int fabMarginBottom = fabParams.bottomMargin;
        final int fabMarginEnd = fabParams.rightMargin;
        ViewCompat.setOnApplyWindowInsetsListener(fabView, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            lp.bottomMargin = fabMarginBottom + bars.bottom;
            lp.rightMargin = fabMarginEnd + bars.right;
            v.setLayoutParams(lp);
            return insets;
        });

        SystemBarInsets.padContent(this);

        setSupportActionBar(this.findViewById(R.id.toolbar_actionbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        this.fab = this.findViewById(R.id.fab);
        this.fab.setVisibility(View.GONE);

        // On recreation the fragment comes back from the bundle; otherwise a new GalleryFragment
        // is created, so the cast in the callbacks holds as long as the saved fragment was one
        // too.
        if (inState != null) {
            this.fragment = this.getSupportFragmentManager().getFragment(inState, "currentFragment");
            boolean restore = inState.getBoolean("restore");
        } else {
            this.fragment = new GalleryFragment();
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
        outState.putBoolean("restore", true);
        this.getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        this.finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        return true;
    }

    @Override
    public final void onChoiceSelected(int position, int resId) {
        // The position indexes itemsList directly, so it must lie inside the list's current bounds
        // or get throws IndexOutOfBoundsException; the cast expects every item to be an Image.
        GalleryFragment galleryFragment = (GalleryFragment) this.fragment;
        Image image = (Image) galleryFragment.items.get(position);

        // When offline nothing is sent and only a toast appears; the choice is not kept for a
        // later retry.
        if (App.getInstance().isConnected()) {
            new ApiClient(galleryFragment.getActivity()).sendPhotoReport(resId, image.getId());
        } else {
            Toast.makeText(galleryFragment.getActivity(), galleryFragment.getText(2131952494), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPositionSelected(final int position) {
        GalleryFragment galleryFragment = (GalleryFragment) this.fragment;
        // The Image is read before the removal because its id is still needed for the server
        // request further down.
        Image image = (Image) galleryFragment.items.get(position);

        // Offline, nothing is removed and only a toast appears, so the photo stays in the grid.
        if (!App.getInstance().isConnected()) {
            Toast.makeText(galleryFragment.getActivity(), galleryFragment.getText(2131952494), Toast.LENGTH_SHORT).show();
            return;
        }

        // The item leaves the list before the request is sent, so the grid changes at once even
        // when the request later fails.
        galleryFragment.items.remove(position);
        galleryFragment.adapter.notifyDataSetChanged();

        // Show the empty message once the last photo is gone
        if (galleryFragment.recyclerView.getAdapter().getItemCount() == 0) {
            // The count is taken after the removal: deleting the only photo leaves 0 and shows the
            // empty message, while deleting one of three leaves 2 and takes the else branch.
            galleryFragment.showEmptyMessage(galleryFragment.getText(2131952127).toString());
        } else {
            // With photos still present, both the message text and its icon are hidden, so an
            // empty-state message shown earlier does not stay on screen.
            galleryFragment.emptyText.setVisibility(View.GONE);
            galleryFragment.emptyImage.setVisibility(View.GONE);
        }

        if (App.getInstance().isConnected()) {
            ApiClient apiClient = new ApiClient(galleryFragment.getActivity());
            long id = image.getId();
            // The delete request carries only the image id; the error listener gets the ApiClient
            // built just above.
            PhotoRemoveRequest request = new PhotoRemoveRequest(new PhotoRemoveResponseListener(),
                    new PhotoRemoveErrorListener(apiClient), id);
            // The request goes onto the shared App queue, so this method returns before the server
            // answers.
            App.getInstance().addToRequestQueue(request);
        } else {
            // Offline, the photo has already been removed from the list and that removal is not
            // undone; only the toast appears.
            Toast.makeText(galleryFragment.getActivity(), galleryFragment.getText(2131952494), Toast.LENGTH_SHORT).show();
        }
    }
}
