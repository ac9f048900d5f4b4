/*
 * Turns a click on a CommentsBottomSheet view into either closing the sheet or posting a comment,
 * with the action fixed by the kind given at construction. Posting trims the sheet's input text
 * and queues a CommentPostRequest only when the text is non-empty, the app reports a connection
 * and the user id is nonzero. Both listeners of that request are built over the same sheet.
 */
package video;

import android.text.TextUtils;
import android.view.View;

import th.tortanix.beechat.app.App;

public final class CommentSheetClickListener implements View.OnClickListener {
    // 0 closes the sheet, any other value posts the typed comment
    public final int kind;
    public final CommentsBottomSheet sheet;

    public CommentSheetClickListener(CommentsBottomSheet sheet, int i) {
        this.kind = i;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                sheet.dismiss();
                return;
            default:
                // Trimming means input of only spaces, such as "   ", becomes empty and sends
                // nothing.
                String commentText = sheet.inputField.getText().toString().trim();
                if (!TextUtils.isEmpty(commentText)) {
                    // Without a connection, or with user id 0, the click is dropped silently and
                    // the text stays in the field.
                    if (App.getInstance().isConnected() && App.getInstance().getId() != 0) {
                        CommentPostRequest request = new CommentPostRequest(sheet, new CommentPostListener(sheet), new CommentPostErrorListener(sheet), commentText);
                        App.getInstance().addToRequestQueue(request);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
