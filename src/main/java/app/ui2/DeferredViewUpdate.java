/*
 * Shows the soft keyboard for a chat view once this runnable is run, unless the root window insets
 * already report type 8 as visible. Both kind branches do the same check, so the kind value does
 * not change the outcome.
 */
package app.ui2;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * The host fragment and target view are held from construction until run(), which reads them once
 * and keeps nothing afterward.
 */
public final class DeferredViewUpdate implements Runnable {
    public final int kind;
    public final ChatFragment host;
    public final View target;

    public DeferredViewUpdate(ChatFragment host, View target, int kind) {
        this.kind = kind;
        this.host = host;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                View anchor = target;
                ChatFragment chat = host;
                WindowInsetsCompat blockedInsets = ViewCompat.getRootWindowInsets(anchor);
                // Null insets count as "not visible", so a view with no root insets still gets
                // showInputMethod; the call is skipped only when insets exist and type 8 is
                // visible.
                if (blockedInsets == null || !blockedInsets.isVisible(WindowInsetsCompat.Type.ime())) {
                    chat.showInputMethod(anchor);
                    break;
                }
                break;
            }
            default: {
                View anchor = target;
                ChatFragment chat = host;
                WindowInsetsCompat blockedInsets = ViewCompat.getRootWindowInsets(anchor);
                if (blockedInsets == null || !blockedInsets.isVisible(WindowInsetsCompat.Type.ime())) {
                    chat.showInputMethod(anchor);
                    return;
                }
            }
        }
    }
}
