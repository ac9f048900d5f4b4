/*
 * Runs a four-slide intro in a ViewPager. The slide layout ids are kept in layouts, a row of
 * bullet TextViews in dotsLayout marks the current page, and the status bar and content background
 * take each slide's color. The page listener, adapter and skip/next click listeners are all built
 * with this activity. setupDots and applyThemeColor each take a page index and are first called
 * with 0. Permission results for request codes 1 and 3 both run a rationale check for storage
 * access when the request is denied.
 */
package th.tortanix.beechat;

import androidx.core.app.ActivityCompat;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import app.insets.SystemBarInsets;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.ui2.PageChangeListener;
import app.ui2.TutorialPagerAdapter;
import app.ui2.WelcomeClickListener;

public class WelcomeActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public LinearLayout dotsLayout;
    public TextView[] dots;
    public Button skipButton, nextButton;
    /**
     * Array order is page order, and its length sets how many dots setupDots creates.
     */
    public int[] layouts;

    public static final int NO_RESULT = 0;

    /**
     * A field initializer, so the listener already exists when onCreate attaches it to the pager.
     */
    public final PageChangeListener pageListener = new PageChangeListener(this, 3);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        SystemBarInsets.edgeToEdge(this);
        SystemBarInsets.padContent(this);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.linear_layout_dots);
        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);

        // Layouts
        layouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
                R.layout.welcome_slide4
        };

        // Add bottom dots
        setupDots(0);

        // Color the status bar for the first slide
        applyThemeColor(this, 0);

        TutorialPagerAdapter tutorialPagerAdapter = new TutorialPagerAdapter(this, 1);
        viewPager.setAdapter(tutorialPagerAdapter);
        viewPager.addOnPageChangeListener(pageListener);

        skipButton.setOnClickListener(new WelcomeClickListener(this, 0));
        nextButton.setOnClickListener(new WelcomeClickListener(this, 1));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1: {
                // Only the first result is checked, and an empty grantResults array, as happens
                // when the request is interrupted, does nothing. Request codes other than 1 and 3
                // are ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Should we show an explanation?
                    ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                }
                return;
            }
            case 3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Should we show an explanation?
                    ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                }
                return;
            }
        }
    }

    public final void setupDots(int currentPage) {
        // Rebuilds all dots on each call; removeAllViews clears the previous ones so repeated
        // calls do not pile up.
        dots = new TextView[layouts.length];

        dotsLayout.removeAllViews();
        Resources resources = getResources();
        int inactiveColor = resources.getColor(R.color.dot_inactive);
        int activeColor = resources.getColor(R.color.dot_active);

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // The HTML entity renders as a bullet character, drawn at 35sp in the inactive color.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(inactiveColor);
            dotsLayout.addView(dots[i]);
        }

        // currentPage must lie in 0..layouts.length-1. With four slides, setupDots(4) would throw
        // ArrayIndexOutOfBoundsException; the length check only covers an empty layouts array.
        if (dots.length > 0)
            dots[currentPage].setTextColor(activeColor);
    }

    public final void setStatusBarColor(Window window, int color) {
        // The content root gets the same color, so the status bar and the area below it match.
        window.setStatusBarColor(color);
        View contentView = findViewById(android.R.id.content);
        if (contentView != null)
            contentView.setBackgroundColor(color);
    }

    /**
     * Colors the status bar and the content background for the given slide position
     */
    public final void applyThemeColor(Activity activity, int position) {
        Window window = activity.getWindow();
        // Let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color;
        // Positions 0 to 3 map to the slide_1 to slide_4 colors; any other value, for example 4 or
        // -1, makes the status bar and content background transparent.
        switch (position) {
            case 0:
                color = activity.getColor(R.color.slide_1);
                setStatusBarColor(window, color);
                break;
            case 1:
                color = activity.getColor(R.color.slide_2);
                setStatusBarColor(window, color);
                break;
            case 2:
                color = activity.getColor(R.color.slide_3);
                setStatusBarColor(window, color);
                break;
            case 3:
                color = activity.getColor(R.color.slide_4);
                setStatusBarColor(window, color);
                break;
            default:
                setStatusBarColor(window, Color.TRANSPARENT);
                break;
        }
    }

}
