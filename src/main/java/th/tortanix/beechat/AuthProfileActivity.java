/*
 * Sign-up screen that shows signup_screen, calls b_2.h and b_2.b on this activity, and hands the
 * finishProfile view to ActionClickListener with the value 12.
 */
package th.tortanix.beechat;

import app.ui.click.ActionClickListener;

import android.os.Bundle;
import app.insets.SystemBarInsets;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class AuthProfileActivity extends AppCompatActivity {
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_screen);
		SystemBarInsets.edgeToEdge(this);
		SystemBarInsets.padContent(this);
		
		View finishProfile = findViewById(R.id.finishProfile);
		finishProfile.setOnClickListener(new ActionClickListener(this, 12));
	}
}
