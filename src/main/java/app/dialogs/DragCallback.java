/*
 * Tells the user that a call cannot start because the microphone or camera permission, or both,
 * were refused, and offers to open this app's settings page where they can be granted.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import app.ui2.ClickHandler;
import th.tortanix.beechat.R;

public final class DragCallback {
    private DragCallback() {
    }

    /**
     * Shows nothing for a null or finishing activity. The message names the refused permissions,
     * the settings button opens the app details page, and onDismiss, when given, runs once the
     * dialog has closed.
     */
    public static void showPermissionDeniedDialog(Activity activity, boolean audioDenied,
                                                  boolean cameraDenied, Runnable onDismiss) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int message;
        if (audioDenied && cameraDenied) {
            message = R.string.permission_denied_audio_camera;
        } else if (audioDenied) {
            message = R.string.permission_denied_audio;
        } else {
            message = R.string.permission_denied_camera;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_denied_title)
                .setMessage(message)
                // Any ClickHandler kind above 6 opens this app's system settings page.
                .setPositiveButton(R.string.permission_open_settings, new ClickHandler(activity, 7))
                .setNegativeButton(android.R.string.cancel, null);
        if (onDismiss != null) {
            builder.setOnDismissListener(dialog -> onDismiss.run());
        }
        builder.show();
    }
}
