/*
 * Page-change callback shared by four pager owners, with id deciding how the untyped owner is
 * cast. Id 0 is a tabbed fragment, 1 the main tabs fragment, 2 the registration activity and any
 * other value the welcome activity. Only b, called with the newly selected page, does any work,
 * because c and a are empty. For the fragments it sets the activity title from the pager adapter.
 * For the two onboarding activities it updates the page dots, the next button label and the theme
 * colour, and the welcome flow also asks for permissions on certain pages. An id that does not
 * match the owner's real type fails with a ClassCastException when a page is selected.
 */
package app.ui2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.WelcomeActivity;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final int id;
    public final Object owner;

    /**
     * owner is stored as Object and only cast inside b, so it has to match id as described.
     */
    public PageChangeListener(Object owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    /**
     * Scroll progress is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void onPageScrolledRight(int position, float positionOffset) {}

    private void onPageScrolledLeft(int position, float positionOffset) {}

    private void onPageScrolledDown(int position, float positionOffset) {}

    private void onPageScrolledUp(int position, float positionOffset) {}

    /**
     * Scroll state changes are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void onPageScrollDragging(int state) {

    }

    private void onPageScrollIdle(int state) {

    }

    private void onPageScrollSettling(int state) {

    }

    private void onPageScrollReleased(int state) {

    }

    /**
     * position is the zero-based index of the page that has just been selected.
     */
    @Override
    public void onPageSelected(int position) {
        switch (id) {
            case 0 -> { //TabbedFragment
                TabbedFragment fragment = (TabbedFragment) owner;
                // The title is the pager adapter's page title for the selected position.
                fragment.getActivity().setTitle(fragment.viewPager.getAdapter().getPageTitle(position));
            }
            case 1 -> { //MainTabsFragment
                MainTabsFragment fragment = (MainTabsFragment) owner;
                fragment.getActivity().setTitle(fragment.pager.getAdapter().getPageTitle(position));
            }
            case 2 -> { //RegisterActivity
                RegisterActivity activity = (RegisterActivity) owner;

                // Dots are redrawn first; the last index, layouts.length - 1, turns the next label
                // into start, so with 5 layouts position 4 shows start.
                activity.setupDots(position);

                if (position == activity.layouts.length - 1) {
                    // Last page
                    activity.nextButton.setText(activity.getString(R.string.start));
                } else {
                    activity.nextButton.setText(activity.getString(R.string.next));
                }
                // Positions 0 to 4 get the matching theme colour index; any later page keeps the
                // previous colour.
                switch (position) {
                    case 0 -> activity.applyThemeColor(activity, 0);

                    case 1 -> activity.applyThemeColor(activity, 1);

                    case 2 -> activity.applyThemeColor(activity, 2);

                    case 3 -> activity.applyThemeColor(activity, 3);

                    case 4 -> activity.applyThemeColor(activity, 4);

                }
            }
            default -> { //WelcomeActivity
                WelcomeActivity activity = (WelcomeActivity) owner;

                activity.setupDots(position);

                // Same last-page rule as registration, and the skip button is also hidden on the
                // final page and shown on all others.
                if (position == activity.layouts.length - 1) {
                    // Last page
                    activity.nextButton.setText(activity.getString(R.string.start));
                    activity.skipButton.setVisibility(View.GONE);
                } else {
                    activity.nextButton.setText(activity.getString(R.string.next));
                    activity.skipButton.setVisibility(View.VISIBLE);
                }
                // Only pages 0 to 3 change colour here; pages 1 and 2 also ask for permissions
                // when they are shown.
                switch (position) {
                    case 0 -> activity.applyThemeColor(activity, 0);
                    case 1 -> {
                        activity.applyThemeColor(activity, 1);
                        // Check Storage Permission State
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // WRITE_EXTERNAL_STORAGE is not requested on API 33 and above
                        } else {
                            // Below API 33 the storage write permission is requested with request
                            // code 1 whenever it is not granted; the answer reaches the activity's
                            // onRequestPermissionsResult with that code.
                            boolean writeStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                            if (!writeStoragePermission) {
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                            }
                        }
                    }
                    case 2 -> {
                        activity.applyThemeColor(activity, 2);
                        // Location is requested only if neither coarse nor fine access is granted,
                        // and then both are requested together with request code 3.
                        boolean fineLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                        boolean coarseLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                        if (!coarseLocationPermission && !fineLocationPermission) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                            } else {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                            }
                        }
                    }
                    case 3 -> {
                        // Page 3 only changes the theme colour.
                        activity.applyThemeColor(activity, 3);

                    }
                }
            }
        }

    }

}
