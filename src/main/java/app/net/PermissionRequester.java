/*
 * Runs a caller's action only once both the microphone and camera permissions are granted, asking
 * the user through a result launcher registered at construction when either is missing.
 */
package app.net;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ResultContract;

import app.ui2.DispatchingCallback;
import compat.PermissionChecker;
import helpers.ContextUtils;

public final class PermissionRequester {
    public static final String[] REQUIRED_PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
    public final Fragment fragment;
    public Runnable pendingCallback;
    public final ActivityResultLauncher permissionLauncher;

    public PermissionRequester(Fragment fragment) {
        this.fragment = fragment;
        // Registration happens in the constructor because a fragment refuses it once it is past
        // the created state.
        this.permissionLauncher = fragment.registerForActivityResult(new ResultContract(3), new DispatchingCallback(this, 15));
    }

    public final void requestPermissions(Runnable runnable) {
        Fragment fragment = this.fragment;
        Context context = fragment.getContext();
        // An unusable context drops the action without running it or asking for anything.
        if (!ContextUtils.isContextValid(context)) {
            return;
        }
        if (context != null && PermissionChecker.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0 && PermissionChecker.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
            runnable.run();
            return;
        }
        // The runnable waits here for the permission result; a second call before that result
        // arrives replaces it.
        this.pendingCallback = runnable;
        this.permissionLauncher.launch(REQUIRED_PERMISSIONS);
    }
}
