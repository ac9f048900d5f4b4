/*
 * Restores the popup's anchor view background when the popup closes. The type picks which fragment
 * class owns that anchor view.
 */
package app.ui2;

import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
   public final int type;
   public final Fragment fragment;

   public PopupDismissListener(Fragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final void onDismiss() {
      switch(this.type){
      // Type 0 needs the fragment to be a ClickTargetA and any other type a ClickTarget, because a
      // mismatch throws ClassCastException; both set the same background resource.
      case 0:
         ((ComposeFragment)this.fragment).container.setBackgroundResource(2131231980);
         break;
      default:
         ((PhotoPostFragment)this.fragment).mediaButton.setBackgroundResource(2131231980);
      }
   }
}
