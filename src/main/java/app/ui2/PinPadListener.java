/*
 * Routes events from a pop-up input panel to ChatInputHost. Dismissal closes host.popup, and the
 * other two callbacks edit messageInput by deleting a character or appending text.
 */
package app.ui2;

import android.view.KeyEvent;

public final class PinPadListener implements Q6.e_2,
        Q6.m_2,
        Q6.a_2 {

    public final ChatInputHost host;

    public PinPadListener(ChatInputHost host) {
        this.host = host;
    }

    @Override
    public void a() {
        host.popup.dismiss();
    }

    @Override
    public void c() {
        // Simulate a soft-keyboard delete key press
        KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        // A DEL key-down makes the field delete as it would for the keyboard key, removing the
        // character before the cursor or the selected text.
        host.messageInput.dispatchKeyEvent(event);
    }

    @Override
    public void l(R6.a_2 text) {
        // Appends at the end of the field's text, not at the cursor.
        host.messageInput.append(text.a);
    }
}
