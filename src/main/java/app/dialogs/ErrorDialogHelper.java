/*
 * Shows an error reply that the user can answer, such as error code 306, as a dialog with the
 * server's error_description. Its confirm button runs the given task, which repeats the request;
 * cancel only closes the dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONObject;

public final class ErrorDialogHelper {

    public static void show(Activity activity, JSONObject response, Runnable retry) {
        // A reply that arrives after the screen has gone away has nowhere to show its dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(response.optString("error_description", ""))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> retry.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
