/*
 * Runs a caller's action only once both the microphone and camera permissions are granted, asking
 * the user through a result launcher registered at construction when either is missing.
 */
package app.net;

import android.app.Activity;
import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ui2.DispatchingCallback;

public final class PermissionRequester {
    public static final String[] REQUIRED_PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
    public final Fragment fragment;
    public Runnable pendingCallback;
    public final ActivityResultLauncher permissionLauncher;

    public PermissionRequester(Fragment fragment) {
        this.fragment = fragment;
        // Registration happens in the constructor because a fragment refuses it once it is past
        // the created state.
        this.permissionLauncher = fragment.registerForActivityResult((ActivityResultContract) new ActivityResultContracts.RequestMultiplePermissions(), new DispatchingCallback(this, 15));
    }

    public final void requestPermissions(Runnable runnable) {
        Fragment fragment = this.fragment;
        Context context = fragment.getContext();
        // An unusable context (none, or a finishing or destroyed activity) drops the action
        // without running it or asking for anything.
        if (context == null || (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))) {
            return;
        }
        if (context != null && ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0 && ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
            runnable.run();
            return;
        }
        // The runnable waits here for the permission result; a second call before that result
        // arrives replaces it.
        this.pendingCallback = runnable;
        this.permissionLauncher.launch(REQUIRED_PERMISSIONS);
    }
}
