// Stand-in for the Unity Ads / LevelPlay SDK (com.unity3d), which is not served: the SDK's web
// view, whose deferred step evaluates a script and hands the result to a callback.
package com.unity3d.services.core.webview;

import android.content.Context;
import android.webkit.ValueCallback;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public static void a(WebView webView, String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }
}
