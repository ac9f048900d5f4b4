/*
 * Splash screen that, on every start, either sends an authenticated POST for the stored account or
 * hides the spinner and shows controls based on the network state. Creation sets up insets, asks
 * Firebase Messaging for a token, reads the last known location when GPS is on and fine location
 * is granted, and wires the retry button. If the shared preference "age_blocked" is true, it also
 * shows a dialog that cannot be cancelled. The request's response and error listeners receive this
 * activity, and updateNetworkViews and hideLoading work on the view fields that onCreate fills.
 */
package th.tortanix.beechat;

import app.ads.AdManager;
import app.ui.click.ActionClickListener;
import app.ui2.AuthenticatedRequest2;
import app.ui2.ClickHandler;
import app.ui2.LoginErrorListener2;
import app.ui2.LoginResponseListener3;

import base.BaseActivity;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.TimeUnit;

import th.tortanix.beechat.app.App;

public class AppActivity extends BaseActivity {


	public ProgressBar progressBar;
	public Location lastLocation;
	public Button retryButton;
	public Button offlineButton;
	public TextView statusText;
	/**
	 * Created only when the location checks in onCreate pass; otherwise it stays null.
	 */
	public FusedLocationProviderClient locationClient;

	/**
	 * Compared with App.getInstance().getId() in onStart; an id equal to 0 means no authorize
	 * request is sent.
	 */
	public static final int DEFAULT_STATE = 0;

	@Override
	public final boolean isBackEnabled() {
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		// Сначала применяем бордюры
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

		// Затем настраиваем view и инсеты
		View rootView = findViewById(R.id.main);
		OnApplyWindowInsetsListener rootInsets = (v, insets) -> {
			Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
			return insets;
		};
		ViewCompat.setOnApplyWindowInsetsListener(rootView, rootInsets);

		// FCM token
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new AdManager(11));

		// Геолокация
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// The lookup runs only if the service exists, the GPS provider is enabled and
		// ACCESS_FINE_LOCATION is granted; otherwise it is skipped and no permission is asked for.
		if (locationManager != null &&
				locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
				ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
						== PackageManager.PERMISSION_GRANTED) {

			// getLastLocation can still throw SecurityException if the permission is revoked after
			// the check; both catch blocks only log under the "GPS" tag, so the splash keeps
			// loading.
			try {
				locationClient = LocationServices.getFusedLocationProviderClient(this);
				locationClient.getLastLocation().addOnCompleteListener(this, task -> {
					if (task.isSuccessful() && task.getResult() != null) {
						lastLocation = task.getResult();
						App.getInstance().setLat(lastLocation.getLatitude());
						App.getInstance().setLng(lastLocation.getLongitude());
					}
				});
			} catch (SecurityException e) {
				Log.e("GPS", "AppActivity getLastLocation SecurityException", e);
			} catch (Exception e) {
				Log.e("GPS", "AppActivity getLastLocation Exception", e);
			}
		}

		// Инициализация View
		retryButton = findViewById(R.id.try_again_button);
		offlineButton = findViewById(R.id.offline_button);
		statusText = findViewById(R.id.status_text);

		// The offline button starts hidden; onStart hides it again before a request, and
		// updateNetworkViews never changes its visibility.
		if (offlineButton != null) {
			offlineButton.setVisibility(View.GONE);
		}

		progressBar = findViewById(R.id.progressBar);

		// The layout must contain try_again_button, because its listener is set without a null
		// check.
		retryButton.setOnClickListener(new ActionClickListener(this, 10));

		// Проверка возрастных ограничений
		if (App.getInstance().getSharedPref().getBoolean("age_blocked", false)) {
			// Shown on every creation while the preference stays true; with setCancelable(false),
			// the ClickHandler button is the only way to dismiss it.
			new AlertDialog.Builder(this)
					.setTitle(R.string.age_limited_title)
					.setMessage(R.string.age_minimum_blocked)
					.setPositiveButton(R.string.close_app, new ClickHandler(this, 2))
					.setCancelable(false)
					.show();
		}
	}

	@Override
	public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	// ===== Жизненный цикл =====

	@Override public final void onStart() {
		super.onStart();

		// A request is sent only when App reports a connection and the stored id is not 0;
		// otherwise hideLoading updates the network controls and removes the spinner.
		if (App.getInstance().isConnected() && App.getInstance().getId() != DEFAULT_STATE) {
			updateNetworkViews();
			if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
			if (retryButton != null) retryButton.setVisibility(View.INVISIBLE);
			if (offlineButton != null) offlineButton.setVisibility(View.GONE);
			String url = "https://api.example/api/v2/method/account.authorize332.inc.php";
			AuthenticatedRequest2 request = new AuthenticatedRequest2(Request.Method.POST, url, null, new LoginResponseListener3(this), new LoginErrorListener2(this));
			// 500 seconds becomes 500000 ms. One retry is allowed, and Volley adds the current
			// timeout times the 1.0 multiplier to itself, so the retry may wait up to 1000000 ms.
			int socketTimeout = (int) TimeUnit.SECONDS.toMillis(500L);
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
			request.setRetryPolicy(policy);
			// Goes on the app-wide Volley queue; the outcome reaches LoginResponseListener3 or
			// LoginErrorListener2, both built with this activity.
			App.getInstance().addToRequestQueue(request);
		}
		else {
			hideLoading();
		}
	}

	// ===== UI helpers =====

	public final void updateNetworkViews() {
		// Returns without changes if any of the three views is missing or there is no
		// ConnectivityManager.
		if (retryButton == null || offlineButton == null || statusText == null) return;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (cm == null) return;
		// With no active network, retry is hidden and the status text shown; with one, retry is
		// shown and the text hidden.
		Network active = cm.getActiveNetwork();
		if (active == null) {
			retryButton.setVisibility(View.INVISIBLE);
			statusText.setVisibility(View.VISIBLE);
		} else {
			retryButton.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.INVISIBLE);
		}
	}
	public final void hideLoading() {
		// Refreshes the retry and status views first, then takes the progress bar out of the
		// layout with GONE rather than INVISIBLE.
		updateNetworkViews ();
		if (progressBar != null) progressBar.setVisibility(View.GONE);

	}

}
