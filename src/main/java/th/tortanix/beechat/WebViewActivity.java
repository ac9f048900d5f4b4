/*
 * Loads the page from the "url" intent extra into a WebView with JavaScript enabled and puts the
 * "title" extra in the action bar. Page events go to an L_2 client built with this activity.
 * Without a connection the page is never loaded, and only the error layout is left visible.
 */
package th.tortanix.beechat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import th.tortanix.beechat.app.App;

public class WebViewActivity extends BaseActivity {

    public RelativeLayout errorLayout, contentLayout, loadingLayout;
    public WebView webView;
    public String url, title;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        // The toolbar is optional; if it is absent, getSupportActionBar below relies on an action
        // bar from the theme.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Intent getAction = getIntent();
        url = getAction.getStringExtra("url");
        title = getAction.getStringExtra("title");
        getSupportActionBar().setTitle(title);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

        // Start web view
        webView = (WebView) findViewById(R.id.webView);
        // The client is set before loadUrl so that it receives the callbacks for the first page.
        webView.setWebViewClient(new WebViewClient() {
            private boolean mainFrameError;

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                loadingLayout.setVisibility(View.GONE);
                if (!mainFrameError) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    mainFrameError = true;
                    contentLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        // Connectivity is checked only once here, so a connection that comes back later does not
        // load the page.
        if (App.getInstance().isConnected()) {
            webView.loadUrl(url);
        } else {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
