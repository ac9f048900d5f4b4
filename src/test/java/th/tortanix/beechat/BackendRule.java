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

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.ui2.GoogleSignInFragment;
import backend.Backend;
import th.tortanix.beechat.app.App;

/** Runs the backend replacement for a test and points App's API setting at it. */
public final class BackendRule extends ExternalResource {

    public Backend backend;

    /** The activities of the test not destroyed yet, whose Compose content after() disposes. */
    private final java.util.List<Activity> alive = new java.util.ArrayList<>();
    private final android.app.Application.ActivityLifecycleCallbacks tracker = new android.app.Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, android.os.Bundle state) {
            alive.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            alive.remove(activity);
        }
    };

    @Override
    protected void before() throws Throwable {
        backend = Backend.start();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        // Compose's main dispatcher outlives the tests: a dispatch that it posted and the looper's
        // reset dropped would leave it marked as scheduled, and no effect would start again.
        Object dispatcher = androidx.compose.ui.platform.AndroidUiDispatcher.Companion.getMain().get(kotlin.coroutines.ContinuationInterceptor.Key);
        for (String scheduled : new String[] {"scheduledTrampolineDispatch", "scheduledFrameDispatch"}) {
            java.lang.reflect.Field flag = dispatcher.getClass().getDeclaredField(scheduled);
            flag.setAccessible(true);
            flag.setBoolean(dispatcher, false);
        }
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

    /** Disposes every Compose content under view, so that its effects stop posting to the main looper. */
    private static void disposeCompose(android.view.View view) {
        if (view instanceof androidx.compose.ui.platform.AbstractComposeView) {
            ((androidx.compose.ui.platform.AbstractComposeView) view).disposeComposition();
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) disposeCompose(group.getChildAt(i));
        }
    }

    @Override
    protected void after() {
        // Compose's main dispatcher outlives the test: a post of it that the looper's reset drops
        // would keep the next test's effects from ever starting, so the screens' Compose content
        // is disposed and what it posted runs first.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker);
        for (Activity activity : alive) {
            if (activity.getWindow() != null) disposeCompose(activity.getWindow().getDecorView());
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        System.clearProperty(App.API_BASE_PROPERTY);
        backend.stop();
    }

    /** Calls a method of the backend replacement as account would from its own device, with the name-value pairs params. */
    public JSONObject post(String method, Backend.Account as, Object... params) throws Exception {
        StringBuilder body = new StringBuilder("accountId=" + as.id + "&accessToken=" + as.accessToken);
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "/api/v2/method/" + method + ".inc.php").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Stores an account on the device as a earlier sign-in would have. */
    public static void storeAccount(long id, String accessToken) {
        App.getInstance().getSharedPref().edit().putLong("id", id).putString("accessToken", accessToken).commit();
        App.getInstance().readData();
    }

    /** Runs the main looper until condition holds, for replies that come over the network; fails the test, naming what it waited for, when about five seconds pass first. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 200) throw new AssertionError("Waited 5 s for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for millis, over the network's replies: for a screen that is only shown, or before asserting that something did not come. */
    public static void runFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity that activity starts next, over the network's replies. */
    public static Intent nextActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("the screen that " + activity.getClass().getSimpleName() + " opens next", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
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
        waitFor("the sign-in reply", () -> !form.requestPending);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }
}
