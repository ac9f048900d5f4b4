/*
 * Suspend lambda that asks for microphone and camera permission through the given launcher when
 * the shared granted flag is false, and does nothing otherwise. It completes in a single step.
 * create rebuilds it with the same launcher and state holder, so each run reads the flag afresh.
 */
package app.call;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PermissionRequestCoroutine
    extends SuspendLambda
    implements Function2<Object, Object, Object>
{
    private final MutableState permissionsGranted;
    private final ActivityResultLauncher permissionLauncher;

    public PermissionRequestCoroutine(ActivityResultLauncher permissionLauncher, MutableState permissionsGranted, Continuation completion) {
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
        return ((PermissionRequestCoroutine) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The cast unboxes the state value, so the holder must contain a non-null Boolean.
        // Launching returns without waiting for the user's answer, and this coroutine never
        // updates the flag itself.
        if (!(Boolean) permissionsGranted.getValue()) {
            String[] perms = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
            permissionLauncher.launch(perms);
        }
        return Unit.INSTANCE;
    }
}
