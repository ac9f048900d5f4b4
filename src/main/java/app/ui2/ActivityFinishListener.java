/*
 * Handles the reply to a FormFragment submission. While the fragment is attached, it clears the
 * pending flag, closes the progress dialog, shows a short toast and finishes the hosting activity.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityFinishListener implements Response.Listener {
   public final FormFragment fragment;

   public ActivityFinishListener(FormFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResponse(Object response) {
      JSONObject response_ = (JSONObject)response;
      if (this.fragment.isAdded()) {
         try {
            // The error flag is read but has no effect, so the toast and the finish happen
            // whatever it says.
            if (response_.has("error")) {
               response_.getBoolean("error");
            }
         } catch (JSONException e) {
            e.printStackTrace();
         } finally {
            // In the finally block, so a parse failure still ends the pending state and closes the
            // screen.
            this.fragment.requestPending = false;
            this.fragment.dismissProgress();
            Toast.makeText(this.fragment.getActivity(), this.fragment.getText(2131952529), 0).show();
            this.fragment.getActivity().finish();
         }
      }

   }
}
