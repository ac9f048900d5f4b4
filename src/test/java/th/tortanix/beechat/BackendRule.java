package th.tortanix.beechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.ui2.GoogleSignInFragment;
import backend.Backend;
import th.tortanix.beechat.app.App;

/** Runs the backend replacement for a test and points App's API setting at it. */
public final class BackendRule extends ExternalResource {

    public Backend backend;

    @Override
    protected void before() throws Throwable {
        backend = Backend.start();
        // Each test gets new app folders, while FileProvider keeps the first test's roots in a static cache.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        System.setProperty(App.API_BASE_PROPERTY, backend.baseUrl());
        // The device is online.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Override
    protected void after() {
        System.clearProperty(App.API_BASE_PROPERTY);
        backend.stop();
    }

    /** Stores an account on the device as a earlier sign-in would have. */
    public static void storeAccount(long id, String accessToken) {
        App.getInstance().getSharedPref().edit().putLong("id", id).putString("accessToken", accessToken).commit();
        App.getInstance().readData();
    }

    /** Runs the main looper until condition holds, for replies that come over the network. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity that activity starts next, over the network's replies. */
    public static Intent nextActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A plain blue JPEG in the app's cache, as a gallery would hand it over. */
    public static Uri picture(Context context) throws IOException {
        File file = new File(context.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Signs in on LoginActivity's form as a user would; answers whether MainActivity opened. */
    public static boolean signIn(String login, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GoogleSignInFragment form = (GoogleSignInFragment) activity.contentFragment;
        form.emailInput.setText(login);
        form.passwordInput.setText(password);
        form.termsCheckBox.setChecked(true);
        activity.findViewById(R.id.btnSignInGoogle).performClick();
        waitFor(() -> !form.requestPending);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }
}
