/*
 * Stand-in for the emojicon library's EditTextImeBackListener (github.ankushsachdeva.emojicon):
 * told when the back key closes the soft keyboard of an EmojiconEditText.
 */
package github.ankushsachdeva.emojicon;

public interface EditTextImeBackListener {
    void onImeBack(EmojiconEditText ctrl, String text);
}
