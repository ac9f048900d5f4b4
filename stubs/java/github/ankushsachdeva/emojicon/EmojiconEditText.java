/*
 * Stand-in for the emojicon library's EmojiconEditText (github.ankushsachdeva.emojicon): the
 * platform EditText, which draws emoji itself, that also reports the back key closing the soft
 * keyboard.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
    private EditTextImeBackListener onImeBack;

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
        this.onImeBack = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onImeBack != null) {
            onImeBack.onImeBack(this, getText().toString());
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
