/*
 * Multi-step sign-up screen. The profile photo is kept as a file in the activity's photo
 * directory and is referred to by its file name.
 */
package th.tortanix.beechat;

import android.content.Context;
import android.location.Location;

import java.io.File;

import base.BaseActivity;

public class RegisterActivity extends BaseActivity {
    /**
     * File name of the profile photo that passed the photo check; the sign-up upload looks it up
     * in the photo directory.
     */
    public String photoFileName = "";

    /**
     * URL of the uploaded profile photo that the sign-up sends; empty until an upload returned one.
     */
    public String photoUrl = "";

    /**
     * Last device location, kept when the location request completes; App holds the same
     * coordinates for the sign-up request.
     */
    public Location lastLocation;

    /**
     * Folder in app storage where camera shots taken during sign-up are written; created when
     * missing.
     */
    public static File getCameraDir(Context context) {
        File dir = new File(context.getFilesDir(), "camera");
        dir.mkdirs();
        return dir;
    }
}
