/*
 * Actions a profile screen starts for the profile it shows.
 */
package actions;

import android.app.Activity;
import android.content.Intent;

import th.tortanix.beechat.GiftsActivity;

public final class ProfileActions {

    private ProfileActions() {
    }

    /** Opens the gifts that the profile received. */
    public static void start(Activity activity, long profileId) {
        Intent intent = new Intent(activity, GiftsActivity.class);
        intent.putExtra("profileId", profileId);
        activity.startActivity(intent);
    }
}
