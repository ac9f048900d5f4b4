/*
 * An EditText that tells the keyboard it accepts GIF, PNG and WebP content and, when the keyboard
 * commits such content, hands its link URI (else its content URI) to a listener. onCreateInputConnection wraps the
 * default connection with a commit-content callback. That callback reads the listener field at
 * commit time, so setOnGifSelectedListener can set or replace the listener even after the
 * connection exists.
 */
package th.tortanix.beechat.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

import app.net.OnGifSelectedListener;

/**
 การทำงานของไฟล์ GifAutoUploadEditText
 EditText รับ Gif จากคีย์บอร์ด แล้วส่งต่อให้ listener
 **/

public class GifAutoUploadEditText extends AppCompatEditText {
    public static final int NO_VALUE = 0;

    public OnGifSelectedListener gifSelectedListener;

    public GifAutoUploadEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
        // The MIME types are written into editorInfo before the wrapper is built from it, so the
        // keyboard sees them when it binds.
        EditorInfoCompat.setContentMimeTypes(editorInfo, new String[]{

                "image/gif",
                "image/png",
                "image/webp"
        });

        InputConnectionCompat.OnCommitContentListener callback = (inputContentInfo, flags, opts) -> {
            // True when the keyboard set the grant-read-URI flag; any set bit differs from
            // NO_VALUE (0).
            boolean lacksPermission = (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != NO_VALUE;
            try {
                if (lacksPermission)
                    inputContentInfo.requestPermission();
                // With no listener the callback still returns true, so the content is consumed and
                // dropped.
                if (gifSelectedListener != null)
                    gifSelectedListener.sendGifUri(inputContentInfo.getLinkUri() != null ? inputContentInfo.getLinkUri() : inputContentInfo.getContentUri());
                return true;
            } catch (Exception e) {
                // Any exception, including one from requestPermission, returns false to tell the
                // keyboard the content was not accepted.
                return false;
            }
        };

        return InputConnectionCompat.createWrapper(inputConnection, editorInfo, callback);
    }

    public void setOnGifSelectedListener(OnGifSelectedListener listener) {
        gifSelectedListener = listener;
    }
}
