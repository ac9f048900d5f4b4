/*
 * Google sign-in screen that turns a GoogleSignInAccount into a Firebase credential. onCreate
 * builds sign-in options with the web client id and the email scope, creates the
 * GoogleSignInClient and, if the button exists, hands it to ClickDispatcher with the value 13. The
 * launcher result and the Firebase sign-in completion both go to AuthCallback instances built with
 * this activity.
 */
package th.tortanix.beechat;

import app.clicks.ClickDispatcher;
import app.ui2.AuthCallback;

import android.os.Bundle;
import app.insets.SystemBarInsets;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

public class AuthEmail extends AppCompatActivity {


	public static final int DEFAULT_STATE = 0;

	
	public GoogleSignInClient googleSignInClient;
	public FirebaseAuth firebaseAuth;
	/**
	 * Registered while the activity is being constructed, because registerForActivityResult must
	 * be called before the activity is started.
	 */
	public final ActivityResultLauncher signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AuthCallback(this));
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_with_email);
		SystemBarInsets.edgeToEdge(this);
		SystemBarInsets.padContent(this);
		
		firebaseAuth = FirebaseAuth.getInstance();
		
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getString(R.string.web_client_id))
				.requestEmail()
				.build();
		
		googleSignInClient = GoogleSignIn.getClient(this, gso);
		
		// Найди кнопку входа через Google
		View signInButton = findViewById(R.id.google_login_button2);
		if (signInButton != null) {
			signInButton.setOnClickListener(new ClickDispatcher(this, 13));
		}
	}
	/**
	 * Only the ID token is passed, with null as the access token; the account has that token
	 * because onCreate called requestIdToken.
	 */
	public final void firebaseAuthWithGoogle(GoogleSignInAccount idToken) {
		Log.d("AuthEmail", "Email: " + idToken.getEmail());
		
		AuthCredential credential = GoogleAuthProvider.getCredential(idToken.getIdToken(), null);
		firebaseAuth.signInWithCredential(credential)
				.addOnCompleteListener(this, new AuthCallback(this));
	}
	
	
}
