/*
 * Connects a picker dialog's callbacks to the caption field of a ClickTarget: a dismiss request
 * closes the dialog, backspace deletes from the caption and text input is appended to it.
 */
package app.ui2;

import android.view.KeyEvent;

public final class CommentInputListener2 implements PopupDismissListener, BackspaceListener, DismissCallback {
	public final ClickTarget owner;

	public CommentInputListener2(ClickTarget owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.pickerDialog.dismiss();
	}

	@Override
	public void onBackspace() {
		// A key-down event with KEYCODE_DEL, flagged as coming from the soft keyboard, makes the
		// field delete one character as if the user had typed it.
		owner.captionInput.dispatchKeyEvent(
				new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE)
		);
	}

	@Override
	public void onTextInput(TextEvent event) {
		owner.captionInput.append(event.text);
	}
}
