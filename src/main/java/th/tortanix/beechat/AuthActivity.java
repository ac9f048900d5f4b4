/*
 * Phone login screen: it fills a country spinner from CountryCodes.countryNames, keeps the spinner
 * and phone field in fields, and hands the send-code button to ActionClickListener with the value
 * 11. On every start, if Firebase already has a signed-in user, it opens MainActivity in a cleared
 * new task, which removes this screen from the back stack.
 */
package th.tortanix.beechat;

import app.ui.click.ActionClickListener;
import app.ui2.CountryCodes;

import android.content.Intent;
import android.os.Bundle;
import app.insets.SystemBarInsets;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class AuthActivity extends AppCompatActivity {

	public EditText phoneField;
	public Spinner countrySpinner;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_screen);
		SystemBarInsets.edgeToEdge(this);
		SystemBarInsets.padContent(this);

		countrySpinner = findViewById(R.id.countrySpinner);
		
		// Because only one layout is given, simple_spinner_dropdown_item serves both the selected
		// row and the dropdown rows.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, CountryCodes.countryNames);
		
		countrySpinner.setAdapter(adapter);
		phoneField = findViewById(R.id.phoneField);
		
		View btnSendCode = findViewById(R.id.btnSendCode);
		
		btnSendCode.setOnClickListener(new ActionClickListener(this, 11));
		
	}
	@Override
	public final void onStart() {
		super.onStart();
		
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		if(user != null){
			Intent intent = new Intent(AuthActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		
	}
}
