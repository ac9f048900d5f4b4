/*
 * Runs a spin-wheel screen. It binds the wheel, pointer, four buttons and four labels, fills the
 * wheel with ten fixed labels and registers itself as the wheel's completion listener. Button taps
 * go to SpinWheelClickHandler with an action code. Server calls go through requestData, which
 * queues a SpinWheelRequest on the app-wide queue; the first call sends "status". updateUi
 * rebuilds the counters and promo state from spinCount, spinInProgress and the balance and plan
 * flags held by App.
 */
package th.tortanix.beechat.spinwheel;

import android.media.MediaPlayer;
import android.os.Bundle;
import app.insets.SystemBarInsets;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.IronSource;

import java.util.Arrays;
import java.util.List;

import ads.IronSourceAds;

import app.spinwheel.OnSpinCompleteListener;
import app.spinwheel.SpinWheelAdListener;
import app.spinwheel.SpinWheelClickHandler;
import app.spinwheel.SpinWheelRequest;
import app.spinwheel.SpinWheelResponseHandler;

import constants.AppConstants;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class SpinWheelActivity extends AppCompatActivity implements OnSpinCompleteListener, AppConstants {

    public static final int DEFAULT_INDEX = 0;

    public SpinWheelView wheel;
    public ImageView pointer;

    public Button betUpButton;
    public Button spinButton;
    public Button betDownButton;
    public Button unlockButton;

    public TextView headerText;
    public TextView spinCountText;
    public TextView balanceText;
    public TextView promoText;

    /**
     * Remaining spins; it starts at 0, so updateUi keeps the spin button disabled until this
     * becomes positive.
     */
    public int spinCount = 0;
    public boolean isSpinning = false;
    /**
     * Balance threshold for the unlock button in updateUi: a balance of 200 shows it and 199 hides
     * it, unless a pro or VIP flag is set.
     */
    public int unlockCost = 200;

    public int resultIndex = 0;
    public int selectedIndex = -1;
    public boolean spinInProgress = false;

    public MediaPlayer spinSound;
    public MediaPlayer rewardSound;

    /**
     * Ten labels in draw order; the wheel divides the circle evenly, so each label gets 36 degrees
     * and the first starts at the top.
     */
    public final List wheelItems = Arrays.asList(new String[]{"-100", "-50", "-20", "-10", "0", "5", "10", "20", "50", "100"});

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_wheel);
        SystemBarInsets.edgeToEdge(this);
        SystemBarInsets.padContent(this);

        wheel = findViewById(R.id.spinWheel);
        pointer = findViewById(R.id.wheelPointer);

        betUpButton = findViewById(R.id.betUpButton);
        spinButton = findViewById(R.id.spinButton);
        betDownButton = findViewById(R.id.betDownButton);
        unlockButton = findViewById(R.id.unlockButton);

        headerText = findViewById(R.id.headerText);
        spinCountText = findViewById(R.id.spinCountText);
        balanceText = findViewById(R.id.balanceText);
        promoText = findViewById(R.id.promoText);

        // Moves the pointer to the top of its parent's drawing order so it is drawn over the
        // wheel.
        pointer.bringToFront();

        wheel.setItems(wheelItems);
        wheel.setOnSpinCompleteListener(this);

        updateUi();
        requestData("status");

        IronSourceAds.initialize(this);
        IronSource.setLevelPlayRewardedVideoListener(new SpinWheelAdListener(this));

        // Action codes handled by the click handler: 0 bet up, 1 bet down, 2 unlock, 3 spin
        betUpButton.setOnClickListener(new SpinWheelClickHandler(this, 0));
        betDownButton.setOnClickListener(new SpinWheelClickHandler(this, 1));
        unlockButton.setOnClickListener(new SpinWheelClickHandler(this, 2));
        spinButton.setOnClickListener(new SpinWheelClickHandler(this, 3));
    }

    public final void requestData(String action){
        // Two separate handler instances with the same action serve as the success and error
        // listeners, so either outcome is handled alongside the action that caused it.
        SpinWheelResponseHandler responseListener = new SpinWheelResponseHandler(this, action);
        SpinWheelResponseHandler errorListener = new SpinWheelResponseHandler(this, action);

        SpinWheelRequest request = new SpinWheelRequest(responseListener, errorListener, action);
        App.getInstance().addToRequestQueue(request);
    }

    @Override
    public final void onResume() {
        super.onResume();
        IronSource.onResume(this);

        // Binds a new listener to this activity on every resume, and updateUi rereads the balance
        // and plan flags from App, which can change while the screen is away.
        IronSource.setLevelPlayRewardedVideoListener(new SpinWheelAdListener(this));
        updateUi();
    }

    @Override
    public final void onPause() {
        super.onPause();
        IronSource.onPause(this);
        // Releases the spin sound when the screen leaves the foreground; later calls from onStop
        // and onDestroy do nothing because the field is already null.
        stopSpinSound();
    }

    @Override
    public final void onStop() {
        super.onStop();
        stopSpinSound();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopSpinSound();

        // The reward sound is released only here, so it survives pause and stop.
        if (rewardSound != null) {
            try {
                rewardSound.stop();
            } catch (Exception ignored) {
            }
            try {
                rewardSound.release();
            } catch (Exception ignored) {
            }
            rewardSound = null;
        }
    }

    public final void stopSpinSound() {
        // Stop and release sit in separate try blocks, so release still runs when stop throws.
        if (spinSound != null) {
            try {
                spinSound.stop();
            } catch (Exception ignored) {
            }
            try {
                spinSound.release();
            } catch (Exception ignored) {
            }
            spinSound = null;
        }
    }

    public final void updateUi() {
        spinCountText.setText(getString(R.string.spin_wheel_spins_left, spinCount));

        int balance = App.getInstance().getBalance();
        balanceText.setText(getString(R.string.spin_wheel_balance, balance));

        // Example: spinCount 2 with no spin running enables the button; spinCount 0 or a spin in
        // progress disables it.
        spinButton.setEnabled(spinCount > 0 && !spinInProgress);

        boolean isPro = App.getInstance().getPro() > 0;
        boolean isVip = App.getInstance().getVip() > 0;

        // Pro or VIP status takes precedence and hides the unlock button whatever the balance.
        // Otherwise balance against unlockCost chooses between the unlock prompt and the need-more
        // text.
        if (isPro || isVip) {
            promoText.setText(getString(R.string.spin_wheel_pro_bonus_active));
            unlockButton.setVisibility(View.GONE);
        } else if (balance >= unlockCost) {
            promoText.setText(getString(R.string.spin_wheel_pro_bonus_unlock));
            unlockButton.setVisibility(View.VISIBLE);
        } else {
            promoText.setText(getString(R.string.spin_wheel_pro_bonus_need_more, balance));
            unlockButton.setVisibility(View.GONE);
        }
    }
}
