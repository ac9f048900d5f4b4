/*
 * Stand-in for the emojicon library's EmojiconTextView (github.ankushsachdeva.emojicon): the
 * platform TextView, which draws emoji itself.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {
    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
