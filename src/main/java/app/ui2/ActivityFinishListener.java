/*
 * Handles the reply to a FormFragment submission. While the fragment is attached, it clears the
 * pending flag, closes the progress dialog and, unless the reply reports an error or cannot be read,
 * shows a short toast and finishes the hosting activity.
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
         boolean failed = true;
         try {
            // A set error flag, or an unreadable one, keeps the screen open with the user's input.
            failed = response_.has("error") && response_.getBoolean("error");
         } catch (JSONException e) {
            e.printStackTrace();
         } finally {
            // In the finally block, so a parse failure still ends the pending state and closes the
            // progress dialog.
            this.fragment.requestPending = false;
            this.fragment.dismissProgress();
            if (!failed) {
               Toast.makeText(this.fragment.getActivity(), this.fragment.getText(2131952529), 0).show();
               this.fragment.getActivity().finish();
            }
         }
      }

   }
}
