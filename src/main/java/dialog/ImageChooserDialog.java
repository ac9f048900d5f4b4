/*
 * Offers the sources of a new post's media in a list: a photo from the gallery, a new photo from
 * the camera, or a video from the gallery. onAttach stores the host activity as the
 * GoogleLoginListener that carries out the choice, and a tap is handled by a DialogClickListener
 * built with this fragment.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.ui.click.DialogClickListener;
import th.tortanix.beechat.R;

public final class ImageChooserDialog extends DialogFragment {

    public GoogleLoginListener callback;

    public ImageChooserDialog() {
    }

    public ImageChooserDialog(int i) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (GoogleLoginListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 13 selects the click handling for this dialog; the rows are in the order of the
        // callback's three methods.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(R.array.image_chooser_actions, new DialogClickListener(this, 13));
        return builder.create();
    }
}
