/*
 * Screen that hosts a voice or video call. Its audio routing helper is a DispatchHolder built
 * from this activity, which takes the AudioManager from the application context. The call itself
 * is the Compose CallScreen; this activity reads the call's extras, owns the signaling client, the
 * call sounds and the audio helper that CallScreen uses, and is finished by CallScreen's
 * CallActionHandler when the call ends.
 */
package th.tortanix.beechat.call;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.activity.compose.ComponentActivityKt;

import app.call.CallScreenLambda;
import app.call.CallSignalingClient;
import app.support.DispatchHolder;
import base.BaseActivity;
import kotlin.Unit;
import sound.CallSoundManager;

public class CallActivity extends BaseActivity {

    public CallSignalingClient signalingClient;
    public CallSoundManager callSoundManager;
    public DispatchHolder audioManagerHelper;

    /**
     * Extras: callerName (shown and sent with the offer), chatId, toUserId (the other user),
     * roomId (signaling room), isIncoming, and optionally reportUserId, the profile the in-call
     * report and block options act on, which defaults to toUserId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An incoming call can start this screen while the device is locked or asleep
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        String callerName = intent.getStringExtra("callerName");
        String roomId = intent.getStringExtra("roomId");
        int chatId = intent.getIntExtra("chatId", 0);
        long toUserId = intent.getLongExtra("toUserId", 0);
        boolean isIncoming = intent.getBooleanExtra("isIncoming", false);
        long reportUserId = intent.getLongExtra("reportUserId", toUserId);

        signalingClient = new CallSignalingClient();
        callSoundManager = new CallSoundManager();
        audioManagerHelper = new DispatchHolder(this);

        CallScreenLambda screen = new CallScreenLambda(roomId != null ? roomId : "", chatId, toUserId,
                callerName != null ? callerName : "", isIncoming, reportUserId, this);
        ComponentActivityKt.setContent(this, null, (composer, changed) -> {
            screen.invoke(composer, changed);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onDestroy() {
        // CallScreen's endCall releases everything when the call ends; this covers a screen that
        // is closed before that, so no tone keeps playing.
        callSoundManager.stopAll();
        super.onDestroy();
    }
}
