/*
 * Shows the settings screen edge to edge. It picks an inset controller wrapper by API level, sets
 * the system bar icon style from the day or night theme, and pads the toolbar and scroll content
 * through inset listeners. A SettingsFragment2 preference fragment, new or restored from the
 * currentFragment key, is then placed in settings_container using the platform FragmentManager.
 */
package th.tortanix.beechat;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.ViewCompat;


import app.clicks.ClickDispatcher;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import app.ui2.SettingsFragment2;

import base.BaseActivity;

import th.tortanix.beechat.app.App;

import app.insets.WindowInsetsPadder;

public class SettingsActivity extends BaseActivity {

    public PreferenceFragment fragment;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        Window window = getWindow();
        View viw = window.getDecorView();
        WindowInsetsControllerCompat lwic = WindowCompat.getInsetsController(getWindow(), viw);

        // System bar icon appearance follows the day/night theme
        boolean isnotnight = !App.isNightMode(this);
        // isnotnight is true in day mode, so the status bar setting follows the theme while
        // navigation bars get true in both modes.
        lwic.setAppearanceLightStatusBars(isnotnight);
        lwic.setAppearanceLightNavigationBars(true);

        setContentView(R.layout.activity_settings);

        final View toolbarWrap = findViewById(R.id.toolbar_wrap);
        final Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 21));

        // Apply window insets to the toolbar container
        if (toolbarWrap != null) {
            // Each container is padded only if the layout has it, and requestApplyInsets asks for
            // a new insets pass so the listener runs for the view that is already attached.
            WindowInsetsPadder toolbarPadder = new WindowInsetsPadder(3);
            ViewCompat.setOnApplyWindowInsetsListener(toolbarWrap, toolbarPadder);
            ViewCompat.requestApplyInsets(toolbarWrap);
        }


        // Apply window insets to the scroll content
        final View scrollContent = findViewById(R.id.scroll_content);
        // Same pattern for the scrolling content, using a padder mode that differs from the
        // toolbar's.
        if (scrollContent != null) {
            WindowInsetsPadder contentPadder = new WindowInsetsPadder(2);
            ViewCompat.setOnApplyWindowInsetsListener(scrollContent, contentPadder);
            ViewCompat.requestApplyInsets(scrollContent);
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The platform getFragmentManager is used because PreferenceFragment is a platform
        // fragment; the key matches onSaveInstanceState.
        if (savedInstanceState != null) {
            fragment = (PreferenceFragment) getFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            fragment = new SettingsFragment2();
        }
        // replace removes whatever fragment is already in settings_container before it inserts
        // this one.
        getFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getFragmentManager().putFragment(outState, "currentFragment", fragment);
    }

    @Override
    public final boolean isFullScreenAllowed() {
        return true;
    }

}
