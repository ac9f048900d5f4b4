/*
 * Closes a dialog when one of its buttons is pressed, choosing cancel or dismiss by the action
 * code. Which button was pressed is ignored.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DialogButtonListener2 implements DialogInterface.OnClickListener {

    public final int action;

    public DialogButtonListener2(int action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Actions 0 and 1 cancel, which also notifies any cancel listener. Action 2 dismisses
        // without that, and any other value leaves the dialog open.
        switch (action) {
            case 0:
                dialog.cancel();
                break;
            case 1:
                dialog.cancel();
                break;
            case 2:
                dialog.dismiss();
                break;
        }
    }

}
