/*
 * Suspend lambda run from the call screen. If the call-state holder contains a pair, it sends a
 * standalone end-call for the room, then passes the pair's two flags, the context as an Activity
 * and a ProfileFragment2 built from the screen's shared state to DragCallback.startCall. With no
 * pair it returns at once and sends nothing. create copies every captured value into a fresh
 * instance, and invoke runs it straight to completion, so the body never suspends.
 */
package app.call;

import action.CallActionHandler;
import app.dialogs.DragCallback;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import sound.CallSoundManager;
import app.support.DispatchHolder;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public final class CallScreenCoroutine
    extends SuspendLambda
    implements Function2<Object, Object, Object>
{
    /**
     * The MutableState fields are shared holders that this coroutine only reads or passes on. Only
     * callStateFlow is read here, and the rest go unchanged into the ProfileFragment2.
     */
    private final MutableState callStateFlow;
    private final Context context;
    private final Handler handler;
    private final MutableState micFlow;
    private final MutableState cameraFlow;
    private final boolean isCaller;
    private final int callType;
    private final long startTime;
    private final DispatchHolder audioHelper;
    private final MutableState speakerFlow;
    private final CallActionHandler permissionsState;
    private final MutableState remoteFlow;
    private final MutableState localFlow;
    private final MutableState offerFlow;
    private final MutableState answerFlow;
    private final String roomId;
    private final CallSoundManager scopeHolder;
    private final CallSignalingClient signalingRoom;

    /**
     * Argument order differs from field declaration order. create must pass values in this
     * constructor order, so adding a field means updating both places.
     */
    public CallScreenCoroutine(
            CallSignalingClient signalingRoom,
            String roomId,
            Context context,
            MutableState callStateFlow,
            Handler handler,
            MutableState micFlow,
            MutableState cameraFlow,
            boolean isCaller,
            int callType,
            long startTime,
            CallSoundManager scopeHolder,
            DispatchHolder audioHelper,
            MutableState speakerFlow,
            CallActionHandler permissionsState,
            MutableState remoteFlow,
            MutableState localFlow,
            MutableState offerFlow,
            MutableState answerFlow,
            Continuation completion) {
        super(2, completion);
        this.signalingRoom = signalingRoom;
        this.roomId = roomId;
        this.context = context;
        this.callStateFlow = callStateFlow;
        this.handler = handler;
        this.micFlow = micFlow;
        this.cameraFlow = cameraFlow;
        this.isCaller = isCaller;
        this.callType = callType;
        this.startTime = startTime;
        this.scopeHolder = scopeHolder;
        this.audioHelper = audioHelper;
        this.speakerFlow = speakerFlow;
        this.permissionsState = permissionsState;
        this.remoteFlow = remoteFlow;
        this.localFlow = localFlow;
        this.offerFlow = offerFlow;
        this.answerFlow = answerFlow;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CallScreenCoroutine(
                signalingRoom,
                roomId,
                context,
                callStateFlow,
                handler,
                micFlow,
                cameraFlow,
                isCaller,
                callType,
                startTime,
                scopeHolder,
                audioHelper,
                speakerFlow,
                permissionsState,
                remoteFlow,
                localFlow,
                offerFlow,
                answerFlow,
                completion
        );
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((CallScreenCoroutine) create((CoroutineScope) value, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended =
                CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The cast assumes the holder contains a Pair or null. Any other type throws
        // ClassCastException before the end-call is sent.
        Pair state = (Pair) callStateFlow.getValue();
        if (state == null) {
            return Unit.INSTANCE;
        }
        // The end-call goes out before startCall, so it is sent even when the Activity check below
        // yields null.
        CallSignalingClient.sendEndCallStandalone(roomId);
        // A context that is not an Activity, such as an application context, gives null here, and
        // startCall receives that null.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // Both pair components are unboxed as Boolean, so a null component throws
        // NullPointerException after the end-call has already gone out. For example, a pair (true,
        // false) passes isCanceled true and isIncoming false.
        boolean isCanceled = ((Boolean) state.getFirst()).booleanValue();
        boolean isIncoming = ((Boolean) state.getSecond()).booleanValue();
        // CallEndAction receives the same holder instances this coroutine holds, so any values
        // it sets are visible to everything else sharing those holders.
        DragCallback.showPermissionDeniedDialog(
                activity,
                isCanceled,
                isIncoming,
                new CallEndAction(
                        handler,
                        micFlow,
                        context,
                        cameraFlow,
                        isCaller,
                        callType,
                        startTime,
                        scopeHolder,
                        audioHelper,
                        signalingRoom,
                        roomId,
                        speakerFlow,
                        permissionsState,
                        remoteFlow,
                        localFlow,
                        offerFlow,
                        answerFlow,
                        0
                )
        );
        return Unit.INSTANCE;
    }
}
