/*
 * Runs the main bottom-navigation screen, which keeps exactly one content fragment in the fragment
 * container and swaps it whenever a tab is chosen, either by the user or, on a fresh start, from
 * the "pageId" intent extra. Badge views on the message and explore items follow the App counters
 * through updateBadges, which runs on every resume. A receiver for "update_badges" is registered
 * in onResume and unregistered in onPause. The current fragment and title are saved in
 * onSaveInstanceState and read back in onCreate, where the saved "restore" flag stops a fresh tab
 * from replacing the restored one. Notification counts, permission results and range filters reach
 * the current fragment only when it has the expected type.
 */
package th.tortanix.beechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ironsource.mediationsdk.IronSource;

import app.ui2.CallbackDispatcher2;
import app.ui2.DialogsFragment;
import app.ui2.HomeFragment;
import app.ui2.MainTabsFragment;
import app.ui2.MatchesFragment;
import app.ui2.NativeAdHolder;
import app.ui2.NotificationsFragment;
import app.ui2.TabbedFragment;

import ads.IronSourceAds;

import dialog.BadgeCountListener;
import dialog.MainActivityHandler;

import base.BaseActivity;

import th.tortanix.beechat.app.App;

public class MainActivity extends BaseActivity implements BadgeCountListener, MainActivityHandler {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Built in the constructor with this activity; registered in onResume and unregistered in
     * onPause, so those two calls must stay paired or unregisterReceiver will fail on a receiver
     * that was never registered.
     */
    public final BroadcastReceiver badgeReceiver;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; onCreate launches it with the notification permission.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CallbackDispatcher2(10));
    public BottomNavigationView bottomNav;
    public AppBarLayout appBarLayout;
    /**
     * The fragment shown in R.id.fragment_container; onCreate and selectTab assign it,
     * onSaveInstanceState stores it under "currentFragment", and callers check its type before
     * passing data to it.
     */
    public Fragment currentFragment;
    /**
     * Set only by selectTab; it stays false when the id matches none of the five tabs, and then
     * the container is left untouched.
     */
    public Boolean fragmentReplaced = false;
    /**
     * Overwritten in onCreate from the "pageId" extra, which uses the same default of 12; only 5
     * and 6 have their own branch there, so every other value selects the default tab.
     */
    public int pageId = 12;
    /**
     * True only when saved state carried "restore", which onSaveInstanceState always writes as
     * true; it keeps onCreate from selecting a tab over the restored fragment.
     */
    public Boolean restored = false;
    /**
     * Armed by the first back press; while it is true the next back press finishes the activity.
     */
    public boolean exitPending = false;
    public AppCompatDelegate appCompatDelegate;
    /**
     * Mirrors the toolbar title so onSaveInstanceState can keep it across recreation.
     */
    public CharSequence title;
    public Menu menu;

    public MainActivity() {

        badgeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateBadges();
            }
        };

    }

    /**
     * Badge presence is tracked only by child count: a nav item with two children has no badge,
     * one with three has it at index 2. The count checks make repeated calls harmless, so no
     * second badge is inflated and removeViewAt(2) runs only when a badge exists. For example,
     * with 3 messages and zero friends, matches and guests, the message item gains a badge if it
     * had two children and the explore item loses one if it had three.
     */
    public final void updateBadges() {

        // Makes the framework prepare the options menu again before it is next shown.
        invalidateOptionsMenu();

        // The badge view is the third child of a bottom navigation item
        if (App.getInstance().getMessagesCount() != 0) {
            BottomNavigationView bottomNav = this.bottomNav;
            App.getInstance().getMessagesCount();
            ViewGroup items = (BottomNavigationItemView) bottomNav.findViewById(R.id.i_message);
            if (items.getChildCount() == 2) {
                // Inflated with attachToRoot false, so bottomNav only supplies layout params and
                // the view is added to the item itself.
                items.addView(LayoutInflater.from(this).inflate(R.layout.badge_community, bottomNav, false));
            }
        } else {
            ViewGroup items = (BottomNavigationItemView) bottomNav.findViewById(R.id.i_message);
            if (items.getChildCount() == 3) {
                items.removeViewAt(2);
            }
        }

        // The explore badge shows when any one of the three counters is non-zero; for example,
        // friends 0, matches 2 and guests 0 still shows it.
        if (App.getInstance().getNewFriendsCount() != 0 || App.getInstance().getNewMatchesCount() != 0 || App.getInstance().getGuestsCount() != 0) {
            BottomNavigationView bottomNav = this.bottomNav;
            App.getInstance().getNotificationsCount();
            ViewGroup items = (BottomNavigationItemView) bottomNav.findViewById(R.id.i_explore);
            if (items.getChildCount() == 2) {
                items.addView(LayoutInflater.from(this).inflate(R.layout.badge_community, bottomNav, false));
            }
        } else {
            ViewGroup items = (BottomNavigationItemView) bottomNav.findViewById(R.id.i_explore);
            if (items.getChildCount() == 3) {
                items.removeViewAt(2);
            }
        }
    }

    @Override
    public final void setNewCount(int count) {
        // Counts are dropped unless the notifications fragment is the one on screen.
        if (currentFragment instanceof NotificationsFragment) {
            ((NotificationsFragment) currentFragment).q(count);
        }
    }

    @Override
    public final void setReadCount(int count) {
        if (currentFragment instanceof NotificationsFragment) {
            ((NotificationsFragment) currentFragment).p(count);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        return true;
    }

    /**
     * Two-step exit: the first press only arms exitPending, shows the exit_confirm toast and posts
     * a task 2000 ms later.
     */
    @Override
    public final void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            finish();
            return;
        }

        exitPending = true;
        Toast.makeText(this, getString(R.string.exit_confirm), Toast.LENGTH_SHORT).show();

        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // for back presses.
        Handler handler = new Handler();
        handler.postDelayed(() -> exitPending = false, 2000);

    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        App.getInstance().setLocation();

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // versions skip the request; 0 is the value PackageManager uses for a granted permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
                permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
        }

        IronSourceAds.initialize(this);

        // CLEAR_TASK with NEW_TASK clears the task that holds this activity, yet onCreate still
        // runs to its end after startActivity.
        if (!App.getInstance().getCheckupdate()) {
            Intent intent = new Intent(MainActivity.this, UpdateActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        Intent intent = getIntent();
        pageId = intent.getIntExtra("pageId", 12);

        FrameLayout fragmentContainer = (FrameLayout) findViewById(2131361957);

        // The interstitial is requested only when getAdmob() returns exactly 1.
        if (App.getInstance().getAdmob() == 1) {
            IronSourceAds.requestInterstitial();
        }

        if (savedInstanceState != null) {

            currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");

            // getFragment can give null, and the fallback keeps the container from being left
            // empty.
            if (currentFragment == null) {
                currentFragment = new MainTabsFragment();
            }

            restored = savedInstanceState.getBoolean("restore");
            title = savedInstanceState.getString("mTitle");

        } else {
            currentFragment = new MainTabsFragment();
            restored = false;

            title = getString(R.string.app_name);
        }

        if (currentFragment != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, currentFragment);
            fragmentTransaction.commit();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(title);

        appBarLayout = findViewById(R.id.appbar);

        bottomNav = findViewById(R.id.nav_view);

        final View content = findViewById(R.id.fragment_container);
        final View navView = findViewById(2131362534);
        final int initialBottomPadding = getResources().getDimensionPixelSize(R.dimen.bottom_nav_padding);

        CallbackDispatcher2 configNav = new CallbackDispatcher2(9);
        ViewCompat.setOnApplyWindowInsetsListener(bottomNav, configNav);

        // The content keeps clear of the status bar on top and of the navigation bar below it.
        ViewCompat.setOnApplyWindowInsetsListener(navView, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, 0);
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), initialBottomPadding + bars.bottom);
            return insets;
        });

        ViewCompat.requestApplyInsets(navView);

        // Every user choice goes through selectTab, and the item title is then stored in the field
        // (the local title shadows it, hence MainActivity.this); returning true lets the bottom
        // nav show the item as selected.
        bottomNav.setOnNavigationItemSelectedListener(
                (MenuItem item) -> {
                    int id = item.getItemId();

                    String title = item.getTitle().toString();
                    selectTab(id, title);
                    MainActivity.this.title = title;

                    return true;
                }
        );

        menu = bottomNav.getMenu();

        // Runs only on a fresh start; after recreation the restored fragment is already in the
        // container.
        if (!restored) {

            // For example, pageId 5 opens the messages tab, 6 opens the i_more tab and then starts
            // NotificationsActivity on top, and the default 12 opens the i_more tab with the
            // tab_meetpeople title.
            switch (pageId) {
                case 5:
                    int id = menu.findItem(R.id.i_message).getItemId();
                    String title = getString(R.string.tab_messages);
                    selectTab(id, title);
                    break;
                case 6:
                    int id1 = menu.findItem(R.id.i_more).getItemId();
                    String title1 = getString(R.string.tab_meetpeople);
                    selectTab(id1, title1);
                    startActivity(new Intent(MainActivity.this, NotificationsActivity.class));
                    break;
                default:
                    int menuDefaultId = menu.findItem(R.id.i_more).getItemId();
                    String titleDefaults = getString(R.string.tab_meetpeople);

                    selectTab(menuDefaultId, titleDefaults);
                    break;
            }

        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    @Override
    public final void onPause() {
        super.onPause();

        IronSource.onPause(this);

        // Undoes the registration made in onResume, so at most one registration is live at a time.
        unregisterReceiver(badgeReceiver);

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded only to a fragment that is attached and has a context, since a
        // fragment just swapped in by selectTab may not be added yet.
        if (currentFragment != null && currentFragment.isAdded() && currentFragment.getContext() != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateBadges();

        App.getInstance().refreshSettingsIfStale();

        IronSource.onResume(this);

        IntentFilter intentFilter = new IntentFilter("update_badges");
        ContextCompat.registerReceiver(this, badgeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The stored token is set again only for a non-zero user id with a non-empty token.
        if (App.getInstance().getId() != 0 && App.getInstance().getGcmToken() != null && !App.getInstance().getGcmToken().isEmpty()) {
            App.getInstance().setGcmToken(App.getInstance().getGcmToken());
        }

        // Bound to the main looper explicitly; the task runs 1500 ms after every resume.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> IronSourceAds.showInterstitial(this, null), 1500);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Always true here, which is what makes onCreate skip the initial tab selection after
        // recreation.
        outState.putBoolean("restore", true);
        outState.putString("mTitle", getSupportActionBar().getTitle().toString());
        // putFragment throws IllegalStateException if the fragment is not currently in this
        // FragmentManager.
        getSupportFragmentManager().putFragment(outState, "currentFragment", currentFragment);
    }

    /**
     * Keeps the title field in step with the toolbar, so a later save stores the title that is
     * actually shown.
     */
    @Override
    public final void setTitle(CharSequence title) {
        this.title = title;
        getSupportActionBar().setTitle(this.title);
    }

    /**
     * Maps a bottom-nav item id to a new fragment, marks the item checked and replaces the
     * container content. Every call builds a fresh instance, even for the tab already shown. For
     * example, selectTab(R.id.i_people, title) installs a new MatchesFragment, while an unknown id
     * leaves currentFragment and the container as they were.
     */
    public final void selectTab(int id, String title) {

        // Reset first so that a true left over from an earlier call cannot trigger a replace for
        // an unmatched id.
        fragmentReplaced = false;

        if (id == R.id.i_explore) {
            bottomNav.getMenu().findItem(R.id.i_explore).setChecked(true);
            currentFragment = new HomeFragment();
            fragmentReplaced = true;
        } else if (id == R.id.i_message) {
            bottomNav.getMenu().findItem(R.id.i_message).setChecked(true);
            currentFragment = new DialogsFragment();
            fragmentReplaced = true;
        } else if (id == R.id.i_people) {
            bottomNav.getMenu().findItem(R.id.i_people).setChecked(true);
            currentFragment = new MatchesFragment();
            fragmentReplaced = true;
        } else if (id == R.id.i_discovery) {
            bottomNav.getMenu().findItem(R.id.i_discovery).setChecked(true);
            currentFragment = new TabbedFragment();
            fragmentReplaced = true;
        } else if (id == R.id.i_more) {
            bottomNav.getMenu().findItem(R.id.i_more).setChecked(true);
            currentFragment = new MainTabsFragment();
            fragmentReplaced = true;
        }

        if (fragmentReplaced) {

            if (currentFragment != null) {

                getSupportActionBar().show();
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle(title);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                fragmentTransaction.commit();

            }
        }

    }

    /**
     * Applies age and distance bounds to page 1 of the TabbedFragment pager and reloads it; it
     * does nothing while another tab is shown. The cast requires page 1 to be a NativeAdHolder.
     */
    public final void applyRangeFilters(int minAge, int maxAge, int minDistance, int maxDistance) {
        if (currentFragment instanceof TabbedFragment) {
            NativeAdHolder holder = (NativeAdHolder) ((TabbedFragment) currentFragment).pagerAdapter.getItem(1);
            holder.minAge = minAge;
            holder.maxAge = maxAge;
            holder.minDistance = minDistance;
            holder.maxDistance = maxDistance;
            // Items, offset and lastItemId are reset before refresh, so the list is rebuilt under
            // the new bounds instead of continuing the old paging.
            holder.items.clear();
            holder.offset = 0;
            holder.lastItemId = -1;
            holder.showProgress(holder.getText(R.string.loading).toString());
            holder.refresh();
        }
    }

}
