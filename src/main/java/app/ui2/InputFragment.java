/*
 * Fragment with one text field, an action button and a modal progress dialog. The instance is
 * retained across configuration changes, so isProgressShown and the dialog survive and
 * onCreateView can show the dialog again on the new view.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import constants.AppConstants;
import app.ui.click.ActionClickListener;

public class InputFragment extends Fragment implements AppConstants {
   public Boolean isProgressShown = false;
   public EditText inputField;
   public String inputText;
   public ProgressDialog progressDialog;

   public final void dismissProgress() {
      if (this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Retaining the instance keeps these fields alive across rotation in place of a saved
      // bundle.
      this.setRetainInstance(true);
      this.progressDialog = new ProgressDialog(this.getActivity());
      this.progressDialog.setMessage(this.getString(2131952490));
      // Not cancelable, so the user can't dismiss the dialog while an action is running; only
      // dismissProgress closes it.
      this.progressDialog.setCancelable(false);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(2131558572, container, false);
      this.progressDialog = new ProgressDialog(this.getActivity());
      this.progressDialog.setMessage(this.getString(2131952490));
      this.progressDialog.setCancelable(false);
      // Re-shows the dialog after a view rebuild if it was marked as shown, and the isShowing
      // check avoids showing it twice.
      if (this.isProgressShown && !this.progressDialog.isShowing()) {
         this.progressDialog.show();
      }

      this.inputField = (EditText)v.findViewById(2131361801);
      ((Button)v.findViewById(2131361800)).setOnClickListener(new ActionClickListener(this, 17));
      return v;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Closes the dialog when the view goes away; isProgressShown is left as it was, so a rebuilt
      // view shows the dialog again.
      this.dismissProgress();
   }

   /**
    * Writes nothing to the bundle, because state is carried by the retained instance.
    */
   @Override
   public final void onSaveInstanceState(Bundle outState) {
   }
}
