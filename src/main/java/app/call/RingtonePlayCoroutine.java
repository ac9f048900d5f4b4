/*
 * Suspend lambda that looks up the device's default ringtone, stores it on the shared
 * CallSoundManager and starts playing it. It finishes in one step without suspending. create
 * copies the captured manager and context into a fresh instance, and invoke runs that instance
 * with a Unit result.
 */
package app.call;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import sound.CallSoundManager;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class RingtonePlayCoroutine
    extends SuspendLambda
    implements Function2<Object, Object, Object>
{
    private final CallSoundManager state;
    private final Context context;

    public RingtonePlayCoroutine(CallSoundManager state, Context context, Continuation completion) {
        super(2, completion);
        this.state = state;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RingtonePlayCoroutine(state, context, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((RingtonePlayCoroutine) create((CoroutineScope) value, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended =
                CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        try {
            // Falls back to the default notification sound when no ringtone URI is set.
            // getRingtone can still return null, which is why playback below is guarded.
            Uri uri =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            if (uri == null) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            // The ringtone is stored on the manager so other holders of the same manager can reach
            // it. The application context is used rather than the context that was passed in.
            state.ringtone = RingtoneManager.getRingtone(
                    context.getApplicationContext(),
                    uri
            );
            Ringtone ringtone = (Ringtone) state.ringtone;
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
