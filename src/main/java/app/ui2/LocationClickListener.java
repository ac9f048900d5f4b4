/*
 * Click handler for the nearby screen's location prompts, with behaviour chosen by mode. Mode 0
 * opens LocationActivity for a result under request code 101. Mode 1 asks for location permission
 * with request code 3 when neither fine nor coarse location is granted. Any other mode opens this
 * app's system details page under request code 10001 and shows a short toast about the location
 * permission. Each of these codes comes back to the matching result or permission callback.
 */
package app.ui2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import th.tortanix.beechat.LocationActivity;
import th.tortanix.beechat.R;

public final class LocationClickListener implements View.OnClickListener {

  public final int mode;
  public final NearbyFragment fragment;

  public LocationClickListener( NearbyFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    NearbyFragment fragment;
    // 0: pick a location, 1: ask for location permission, otherwise open the app's system settings
    switch (this.mode) {
      case 0:
        fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        fragment.startActivityForResult( new Intent( activity, LocationActivity.class ), 101 );
        break;
      case 1:
        fragment = this.fragment;
        // Holding either permission is enough; the request is made only when both fine and coarse
        // location are missing.
        if( PermissionChecker.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
          // Both branches request the same two permissions with code 3, so the rationale check
          // does not change the outcome.
          if (!ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
            ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 3);
          else {
            ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 3);
          }
        }
        break;
      default:
        fragment = this.fragment;
        // The "package:" URI with this app's package name makes the settings screen open on this
        // app's own details page.
        Uri packageUri = Uri.parse("package:" + fragment.getActivity().getPackageName());
        fragment.startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri), 10001);
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.location_permission), Toast.LENGTH_SHORT).show();
        break;
    }
  }
}
