/*
 * Starts phone-number verification as soon as the screen is created. It reads the number from the
 * launching intent, shows the progress bar and asks the phone auth provider to send a code, with
 * the outcome going to a callbacks object bound to this activity. The public fields let that
 * callbacks object and the next-button listener, both given this activity, reach the shared state.
 */
package th.tortanix.beechat;

import app.ui.click.ActionClickListener;

import android.os.Bundle;
import app.insets.SystemBarInsets;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import app.ui2.AuthVerificationCallbacks;

import java.util.concurrent.TimeUnit;

public class AuthVerifyActivity extends AppCompatActivity {

    public FirebaseAuth auth;
    public ProgressBar progressBar;
    public EditText codeInput;
    public String verificationId;
    public final AuthVerificationCallbacks phoneAuthCallbacks = new AuthVerificationCallbacks(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth_verify);

        SystemBarInsets.edgeToEdge(this);

        SystemBarInsets.padContent(this);

        auth = FirebaseAuth.getInstance();

        progressBar = findViewById(R.id.progressbar);

        codeInput = findViewById(R.id.codeInput);

        // A missing extra gives null here, which is passed on to the provider unchanged.
        String phoneIntent = getIntent().getStringExtra("phonenumber");

        progressBar.setVisibility(View.VISIBLE);

        // The code request times out after 60 seconds, and nothing in this method hides the
        // progress bar again.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneIntent, 60L,
                TimeUnit.SECONDS, this, phoneAuthCallbacks);

        findViewById(R.id.buttonNext).setOnClickListener(new ActionClickListener(this, 13));
    }
}
