/*
 * Connects a picker dialog's callbacks to the caption field of a ClickTarget: a dismiss request
 * closes the dialog, backspace deletes from the caption and text input is appended to it.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;

import github.ankushsachdeva.emojicon.EditTextImeBackListener;
import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

public final class CommentInputListener2 implements EmojiconGridView.OnEmojiconClickedListener, EmojiconsPopup.OnEmojiconBackspaceClickedListener, EditTextImeBackListener {
	public final PhotoPostFragment owner;

	public CommentInputListener2(PhotoPostFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onImeBack(EmojiconEditText ctrl, String text) {
		owner.pickerDialog.dismiss();
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		// A key-down event with KEYCODE_DEL, flagged as coming from the soft keyboard, makes the
		// field delete one character as if the user had typed it.
		owner.captionInput.dispatchKeyEvent(
				new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE)
		);
	}

	@Override
	public void onEmojiconClicked(Emojicon event) {
		owner.captionInput.append(event.getEmoji());
	}
}
