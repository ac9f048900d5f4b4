/*
 * Suspend lambda that asks for microphone and camera permission through the given launcher when
 * the shared granted flag is false, and does nothing otherwise. It completes in a single step.
 * create rebuilds it with the same launcher and state holder, so each run reads the flag afresh.
 */
package app.call;

import app.activity.ActivityLauncher;
import app.coroutine.context.Continuation;
import app.coroutines.CoroutineScope;
import app.function.TwoArgFunction;
import app.runtime.MutableState;
import app.util.UnitValue;
import util.coroutines.SuspendLambda;
import util.internal.ResultChecks;
import util.intrinsics.CoroutineSingletons;

public final class PermissionRequestCoroutine
    extends SuspendLambda
    implements TwoArgFunction
{
    private final MutableState permissionsGranted;
    private final ActivityLauncher permissionLauncher;

    public PermissionRequestCoroutine(ActivityLauncher permissionLauncher, MutableState permissionsGranted, Continuation completion) {
        super(2, completion);
        this.permissionLauncher = permissionLauncher;
        this.permissionsGranted = permissionsGranted;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PermissionRequestCoroutine(permissionLauncher, permissionsGranted, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((PermissionRequestCoroutine) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(result);
        // The cast unboxes the state value, so the holder must contain a non-null Boolean.
        // Launching returns without waiting for the user's answer, and this coroutine never
        // updates the flag itself.
        if (!(Boolean) permissionsGranted.getValue()) {
            String[] perms = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
            permissionLauncher.launch(perms);
        }
        return UnitValue.INSTANCE;
    }
}
