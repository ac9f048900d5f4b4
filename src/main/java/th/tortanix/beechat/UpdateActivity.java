/*
 * Shows the update screen and wires its update view to an ActionClickListener. If the app's update
 * check flag is set, it immediately starts AppActivity in a fresh task and logs the app update
 * value. A static flag records whether this screen is in the foreground, and every resume asks the
 * app to refresh its settings.
 */
package th.tortanix.beechat;

import app.ui.click.ActionClickListener;

import android.content.Intent;
import android.os.Bundle;
import app.insets.SystemBarInsets;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import th.tortanix.beechat.app.App;

public class UpdateActivity extends AppCompatActivity {

    /**
     * Whether or not the activity is running
     */
    public static volatile boolean isResumed;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        SystemBarInsets.edgeToEdge(this);
        SystemBarInsets.padContent(this);

        if (App.getInstance().getCheckupdate()) {
            Intent in = new Intent(this, AppActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from AppActivity
            // does not return to this screen.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
            Log.d("photoCount99", String.valueOf(App.getInstance().getAppUpdate()));
        }
        View update = findViewById(R.id.update);
        update.setOnClickListener(new ActionClickListener(this, 21));
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
        App.getInstance().refreshSettingsIfStale();
    }
}
