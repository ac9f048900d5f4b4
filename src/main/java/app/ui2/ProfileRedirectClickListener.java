/*
 * Dialog button handler in MainActivity. It saves the given day string in preferences and then
 * opens ProfileActivity with addPhoto set, so the user can add a photo.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import th.tortanix.beechat.MainActivity;
import th.tortanix.beechat.ProfileActivity;

public final class ProfileRedirectClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final SharedPreferences preferences;
    public final String day;

    public ProfileRedirectClickListener(MainActivity activity, SharedPreferences preferences, String day) {
        this.activity = activity;
        this.preferences = preferences;
        this.day = day;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = MainActivity.DEFAULT_INDEX;
        Context context = activity;
        // apply() updates the in-memory preferences immediately and writes to disk later, so "day"
        // can be read right away while the activity starts.
        preferences.edit().putString("day", day).apply();
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("addPhoto", true);
        context.startActivity(intent);
    }
}
