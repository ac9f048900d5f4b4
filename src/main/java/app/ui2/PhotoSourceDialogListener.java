/*
 * Acts as the click handler for several RegisterActivity dialogs, with choice deciding which one.
 * One kind stores a selection offset by one, one starts a gallery pick or a camera capture, and
 * any other stores the raw item index. The selection paths refresh the activity through
 * updateView. The photo paths start activities for results with request codes 20 and 21.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterActivity;

public final class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final RegisterActivity activity;

    public PhotoSourceDialogListener(RegisterActivity registerActivity, int i) {
        this.choice = i;
        this.activity = registerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (choice) {
            case 0:
                // Item positions are stored one higher, so item 0 becomes sexOrientation 1.
                activity.sexOrientation = i + 1;
                activity.updateView();
                return;
            case 1:
                // Item 0 opens a gallery picker, and any other item takes a camera photo.
                if (i != 0) {
                    try {
                        StringBuilder sb = new StringBuilder();
                        sb.append("beechat_");
                        // A millisecond timestamp gives each capture its own file name. The name
                        // and the content URI are stored on the activity, where they outlive this
                        // listener.
                        sb.append(System.currentTimeMillis());
                        sb.append(".jpg");
                        activity.photoFileName = sb.toString();
                        Log.d("photofile", activity.photoFileName);
                        File file = RegisterActivity.getCameraDir(activity);
                        // The photo directory is created on first use.
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        activity.photoUri = FileProvider.getUriForFile(activity, "th.tortanix.beechat.fileprovider", new File(file, activity.photoFileName));
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra("output", activity.photoUri);
                        intent.addFlags(3);
                        activity.startActivityForResult(intent, 21);
                        return;
                    } catch (Exception unused) {
                        String string = activity.getString(R.string.toast_cant_take_photo);
                        Toast.makeText(activity, string, 0).show();
                        return;
                    }
                } else {
                    activity.startActivityForResult(Intent.createChooser(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), activity.getText(R.string.select_file)), 20);
                    return;
                }
            default:
                activity.sex = i;
                activity.updateView();
                return;
        }
    }
}
