/*
 * Handles the save reply on the edit screen. On success it shows a confirmation toast and closes
 * the activity; on an error flag it shows the parse_error toast. In every attached case it clears
 * the progress display.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.R;

public final class SaveResultListener implements Response.Listener<JSONObject> {
    public final InputFragment editFragment;

    public SaveResultListener(InputFragment fragment) {
        this.editFragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        InputFragment fragment = editFragment;
        // When the fragment is detached nothing runs, including the progress cleanup.
        if (fragment.isAdded()) {
            try {
                if (!response.getBoolean("error")) {
                    Toast.makeText(fragment.getActivity(), fragment.getText(R.string.profile_updated), Toast.LENGTH_SHORT).show();
                    fragment.getActivity().finish();
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getText(R.string.parse_error), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The finally block clears the progress even when reading "error" throws; the flag
                // is reset before dismissProgress is called.
                fragment.isProgressShown = false;
                fragment.dismissProgress();
            }

        }
    }
}
