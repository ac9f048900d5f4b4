/*
 * Shows the group-name form. The input is kept in a public field, and the create button gets
 * ClickDispatcher case 15 with this activity.
 */
package th.tortanix.beechat;

import app.clicks.ClickDispatcher;

import android.os.Bundle;
import app.insets.SystemBarInsets;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class CreateGroupActivity extends AppCompatActivity {

    public EditText codeInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_creategroup);

        SystemBarInsets.edgeToEdge(this);

        SystemBarInsets.padContent(this);

        codeInput = findViewById(R.id.groupNameInput);

        ((Button) findViewById(R.id.buttonCreate)).setOnClickListener(new ClickDispatcher(this, 15));

    }

}
