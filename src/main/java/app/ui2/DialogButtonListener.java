/*
 * Closes a dialog when one of its buttons is clicked. Actions 0, 3, 4 and 5 cancel it, 1 and 2
 * dismiss it, and any other value does nothing.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
   public final int action;

   public DialogButtonListener(int action) {
      this.action = action;
   }

   private void onChoice(DialogInterface dialog, int which) {
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.action) {
      case 0:
         // cancel also notifies the dialog's cancel listener before closing it, which dismiss does
         // not do.
         dialog.cancel();
         return;
      case 1:
         dialog.dismiss();
         return;
      case 2:
         dialog.dismiss();
         return;
      case 3:
         dialog.cancel();
         return;
      case 4:
         dialog.cancel();
         return;
      case 5:
         dialog.cancel();
      default:
      }
   }
}
