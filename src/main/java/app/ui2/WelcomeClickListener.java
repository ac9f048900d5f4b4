/*
 * Handles button taps on the welcome screen. Mode 0 leaves for the main activity at once, and any
 * other mode steps the pager forward and leaves only after the last page. Both paths start the
 * main activity with flags that clear the task, so Back does not return to the welcome pages.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import th.tortanix.beechat.MainActivity;
import th.tortanix.beechat.WelcomeActivity;

public final class WelcomeClickListener implements View.OnClickListener {

  public final int mode;
  public final WelcomeActivity activity;

  public WelcomeClickListener( WelcomeActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (this.mode) {
      // 0: go straight to the main screen; otherwise advance to the next page first
      case 0: {
        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
        return;
      }
      default: {
        WelcomeActivity welcome = this.activity;
        Intent intent;
        // Index of the next page. With 3 layouts, taps on pages 0 and 1 move to pages 1 and 2. A
        // tap on page 2 gives 3, which is not below 3, so the main screen opens.
        int current = welcome.viewPager.getCurrentItem() + 1;
        if (current < welcome.layouts.length) {
          welcome.viewPager.setCurrentItem(current);
          return;
        }

        intent = new Intent(welcome, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        welcome.startActivity(intent);
        return;
      }
    }
  }
}
