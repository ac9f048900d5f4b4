/*
 * Shows a single image whose URL comes from the "imgUrl" extra, loaded through the App image
 * loader into a PhotoLoadListener. Leaving through up finishes the screen and then shows an
 * interstitial.
 */
package th.tortanix.beechat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ui.PhotoLoadListener;

import ads.IronSourceAds;

import base.BaseActivity;

import th.tortanix.beechat.app.App;

public class PhotoViewActivity extends BaseActivity {
    public RelativeLayout contentLayout;
    public LinearLayout loadingLayout;
    public ImageView photoView;
    public String imageUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("imgUrl");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Called with 0.0F before any content is loaded.
        getSupportActionBar().setElevation(0.0F);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        photoView = (ImageView) findViewById(R.id.photo);

        getSupportActionBar().setTitle("");

        // The loading layout is hidden and the content shown before the request starts, so
        // whatever happens when the load completes is left to PhotoLoadListener.
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        App.getInstance().getImageLoader().get(imageUrl, new PhotoLoadListener(this));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // finish() does not end this method, so the interstitial call still runs with this
                // activity passed in.
                IronSourceAds.showInterstitial(this, null);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
