/*
 * One class serves several callbacks for RegisterOnePageActivity, and kind chooses the branch: the
 * network reply to sign-up or restore, its network failure, and results from the image picker, the
 * camera and permission prompts. An authorized reply with state 0 moves the user into
 * MainActivity, and every other outcome ends in an error shown on the activity. The param given to
 * onActivityResult must match the kind, since each branch casts it to the type it expects.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

import th.tortanix.beechat.MainActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.RegisterOnePageActivity;
import th.tortanix.beechat.app.App;

public final class RegisterResultHandler implements ActivityResultCallback, Response.Listener<JSONObject>, Response.ErrorListener {
    public final RegisterOnePageActivity activity;
    public final int kind;

    public RegisterResultHandler(RegisterOnePageActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        RegisterOnePageActivity activity = this.activity;
        // Hide Progress Dialog
        activity.setLoading(false);
        // authorize decides success from the reply; a false result falls through to the error_code
        // check below.
        if(App.getInstance().authorize(response)){

            // State 0 is the only one that proceeds; any other state is logged out at once and
            // told the profile is moderated.
            if(App.getInstance().getState()==0){
                Toast.makeText(activity, activity.getString(R.string.signup_done), Toast.LENGTH_LONG).show();
                App.getInstance().updateGeoLocation();
                Intent serviceIntent = new Intent(activity, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from
                // MainActivity does not return to registration.
                serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(serviceIntent);
            }
            else {
                App.getInstance().logout();
                activity.showError(activity.getString(R.string.moderated_profile));
            }


        }
        else{
            Log.e("RegisterOnePage", "restore: " + response);
            // optInt yields 0 when error_code is absent, so a reply with no code shows the generic
            // signup failure; only 101 maps to email not found.
            int err =  response.optInt("error_code");
            if(err == 101){
                activity.showError(activity.getString(R.string.email_not_found));
            } else
            {
                activity.showError(activity.getString(R.string.signup_failed));

            }
        }


    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RegisterOnePageActivity activity = this.activity;
        // kind 1 is the sign-up call and every other kind is the restore call; they differ only in
        // the log tag, since both end loading and show the same message.
        switch (kind) {
            default:
                Log.e("RegisterOnePage", "restore", error);
                activity.setLoading(false);
                activity.showError(activity.getString(R.string.signup_failed));
                break;
            case 1:
                Log.e("RegisterOnePage", "signup", error);
                activity.setLoading(false);
                activity.showError(activity.getString(R.string.signup_failed));
                break;
        }
    }


    @Override
    public void onActivityResult(Object param) {

        RegisterOnePageActivity activity = this.activity;
        switch (kind) {
            case 0: {

                // Picked Image
                ActivityResult result = (ActivityResult) param;

                // The result code is compared with RESULT_OK and the Intent is taken from the
                // result data; a missing Intent or data Uri ends the branch without loading a
                // photo.
                if (result.getResultCode() == Activity.RESULT_OK) { // Result OK
                    Intent data = result.getData();
                    if (null != data && null != data.getData()) {
                        Uri selectedImageUri = data.getData();
                        activity.openCropImage(selectedImageUri);
                    }
                }
            }
            break;
            case 2: {
                // Camera Image
                ActivityResult result = (ActivityResult) param;

                // An empty cameraFileName skips loading, so the name has to be set before the
                // camera result arrives.
                if (result.getResultCode() == Activity.RESULT_OK && activity.camera_file.length() > 0) {
                    File imageFile = new File(RegisterActivity.getCameraDir(activity), activity.camera_file);
                    activity.openCropImage(Uri.fromFile(imageFile));

                }

            }
            break;
            // For this kind, param is the Boolean grant result for the camera permission.
            case 5:  // From Camera Permission
                Boolean granted = (Boolean)param;
                if(granted)
                    activity.openCamera();
                else activity.showError(activity.getString(R.string.error_storage_permission));
                break;
            // Any other kind carries a permission map, and uploadPhoto runs whatever values the
            // map holds.
            default:
                Map<String, Boolean> resultPermission = (Map<String, Boolean>) param;
                activity.uploadPhoto();
                break;
        }
    }

}
