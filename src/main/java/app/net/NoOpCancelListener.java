/*
 * Dialog cancel listener with an empty handler; cancelling has no further effect.
 */
package app.net;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface unused) {
    }
}
