/*
 * Lays screens out edge to edge: window insets listeners that pad a view by the system bars or the
 * keyboard, and the calls that set them up for an activity.
 */
package app.insets;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public final class SystemBarInsets {

    private SystemBarInsets() {
    }

    /** Draws the activity behind transparent system bars, with dark icons unless night mode is on. */
    public static void edgeToEdge(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(!th.tortanix.beechat.app.App.isNightMode(activity));
    }

    /** Keeps the activity's content clear of the system bars drawn over it. */
    public static void padContent(Activity activity) {
        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(android.R.id.content), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }

    /** Pads a bar on top by the status bar. */
    public static final OnApplyWindowInsetsListener TOP = (v, insets) -> {
        v.setPadding(v.getPaddingLeft(), insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                v.getPaddingRight(), v.getPaddingBottom());
        return insets;
    };

    /** Pads a view at the bottom by the navigation bar. */
    public static final OnApplyWindowInsetsListener BOTTOM = (v, insets) -> {
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
        return insets;
    };

    /** Pads a view at the bottom by the open keyboard. */
    public static final OnApplyWindowInsetsListener KEYBOARD = (v, insets) -> {
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom);
        return insets;
    };

    /** Pads a view at its sides by the system bars. */
    public static final OnApplyWindowInsetsListener SIDES = (v, insets) -> {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(bars.left, v.getPaddingTop(), bars.right, v.getPaddingBottom());
        return insets;
    };

    /** root keeps clear of the bars at its sides, topBar of the status bar, content of the navigation bar. */
    public static void apply(View root, View topBar, View content) {
        if (root != null) ViewCompat.setOnApplyWindowInsetsListener(root, SIDES);
        if (topBar != null) ViewCompat.setOnApplyWindowInsetsListener(topBar, TOP);
        if (content != null) ViewCompat.setOnApplyWindowInsetsListener(content, BOTTOM);
    }
}
