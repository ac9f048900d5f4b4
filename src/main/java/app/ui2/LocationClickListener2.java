/*
 * Handles clicks for an ActionsHandler, and the mode fixed at construction picks the action. Mode
 * 0 opens LocationActivity for result code 101, and mode 1 asks for location permission when none
 * is held. Any other mode sends the user to the app's settings details page with result code 10001
 * and shows a toast.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import th.tortanix.beechat.LocationActivity;

public final class LocationClickListener2 implements View.OnClickListener {
    // Selects which of the fragment's buttons this listener serves
    public final int mode;
    public final NearbyFragment owner;

    public LocationClickListener2(NearbyFragment actionsHandler, int mode) {
        this.mode = mode;
        this.owner = actionsHandler;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                NearbyFragment fragment = this.owner;
                fragment.startActivityForResult(new Intent(fragment.getActivity(), LocationActivity.class), 101);
                return;
            case 1:
                NearbyFragment current = this.owner;
                // The request path runs only when neither fine nor coarse location is granted; if
                // either one is held, the click does nothing further.
                if (ContextCompat.checkSelfPermission(current.getActivity(), "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(current.getActivity(), "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    // Whichever way this check goes, the same call follows with both location
                    // permissions and request code 3.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(current.getActivity(), "android.permission.ACCESS_COARSE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(current.getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                        ActivityCompat.requestPermissions(current.getActivity(), new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 3);
                        return;
                    } else {
                        ActivityCompat.requestPermissions(current.getActivity(), new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 3);
                        return;
                    }
                } else {
                    return;
                }
            default:
                NearbyFragment target = this.owner;
                // The package: URI is built from this app's package name, so system settings opens
                // on the app's own details page.
                target.startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + target.getActivity().getPackageName())), 10001);
                Toast.makeText(target.getActivity(), target.getString(2131952158), 0).show();
                return;
        }
    }
}
