// Stand-in for the Facebook SDK (com.facebook.internal), which is not served: the dialog that shows
// a Facebook web page. Facebook cannot be reached in this build, so the dialog loads no page.
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;

public class WebDialog extends Dialog {
    protected WebDialog(Context context, String url) {
        super(context);
    }
}
