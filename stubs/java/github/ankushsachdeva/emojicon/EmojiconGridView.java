/*
 * Stand-in for the emojicon library's EmojiconGridView (github.ankushsachdeva.emojicon): a grid of
 * emoji that reports the one tapped.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconGridView extends GridLayout {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public EmojiconGridView(Context context, Emojicon[] emojicons, final OnEmojiconClickedListener[] listener) {
        super(context);
        setColumnCount(8);
        for (final Emojicon emojicon : emojicons) {
            TextView cell = new TextView(context);
            cell.setText(emojicon.getEmoji());
            cell.setTextSize(24);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(8, 8, 8, 8);
            // listener[0] is read at click time, so a listener set after creation is used.
            cell.setOnClickListener(v -> {
                if (listener[0] != null) listener[0].onEmojiconClicked(emojicon);
            });
            addView(cell);
        }
    }
}
