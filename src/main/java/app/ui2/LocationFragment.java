/*
 * A fragment whose view holds a status text and an action button, wired through
 * ActionClickListener with code 16. When a.a_2.U(getActivity()) returns false at view creation,
 * the status text is changed and the button is hidden. When a result with request code 1 arrives,
 * it may request the last known location and then always finishes the host activity.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import constants.AppConstants;
import app.ui.click.ActionClickListener;
import th.tortanix.beechat.app.App;

public class LocationFragment extends Fragment implements AppConstants {
    public Button actionButton;
    public FusedLocationProviderClient locationClient;
    public TextView statusText;
    public Location lastLocation = null;

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 1) {
            Activity activity = getActivity();
            // getActivity() is null once the fragment is detached, so the location manager and
            // every later step are guarded against that.
            LocationManager locationManager = activity != null ? (LocationManager) activity.getSystemService("location") : null;
            // Location is requested only when the GPS provider is enabled and the permission check
            // returns 0. Otherwise this block is skipped, and the activity is still finished
            // below.
            if (locationManager != null && locationManager.isProviderEnabled("gps") && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                // The platform's last GPS fix serves at once, where Play services may not answer.
                App.getInstance().setLocation();
                try {
                    FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity);
                    this.locationClient = fusedLocationProviderClient;
                    // getLastLocation completes asynchronously, and its result is delivered to the
                    // listener on the activity, not returned here; a location found is kept here
                    // and in App.
                    fusedLocationProviderClient.getLastLocation().addOnCompleteListener(activity, task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            lastLocation = task.getResult();
                            App.getInstance().setLat(lastLocation.getLatitude());
                            App.getInstance().setLng(lastLocation.getLongitude());
                            App.getInstance().updateGeoLocation();
                        }
                    });
                } catch (SecurityException e) {
                    Log.e("GPS", "LocationFragment getLastLocation SecurityException", e);
                } catch (Exception e2) {
                    Log.e("GPS", "LocationFragment getLastLocation Exception", e2);
                }
            }
            // The activity finishes with result -1 (Activity.RESULT_OK) whether or not location
            // was requested. This also happens before the asynchronous lookup above has completed.
            if (activity != null) {
                activity.setResult(-1, new Intent());
                activity.finish();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The retained instance keeps locationClient and lastLocation when the host is recreated
        // on configuration changes.
        setRetainInstance(true);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131558561, viewGroup, false);
        this.statusText = (TextView) inflate.findViewById(2131362912);
        this.actionButton = (Button) inflate.findViewById(2131362732);
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            this.statusText.setText(2131952497);
            this.actionButton.setVisibility(8);
        }
        this.actionButton.setOnClickListener(new ActionClickListener(this, 16));
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
    }
}
