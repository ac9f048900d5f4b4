/*
 * Finishes an image load for friend and profile rows. On success or failure it shows the title
 * text and hides the progress bar. On failure it also puts no_avatar into the image view. Both
 * type branches do the same thing, so 0 and 1 behave alike.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import imagelistener.ImageRequestListener;

import th.tortanix.beechat.R;

public final class ImageCallback implements ImageRequestListener {

	public final TextView text;
	public final ProgressBar progress;
	public final ImageView image;
	public final int type;

	/**
	 * Holds the same row's views that the adapter passed in, so the callback updates the row that
	 * started the load.
	 */
	public ImageCallback(TextView titleText, ProgressBar progressBar, ImageView imageView , int type){
		this.type = type;
		this.text = titleText;
		this.progress = progressBar;
		this.image = imageView;
	}

	@Override
	public void onSuccess(Object obj, Object obj1) {
		switch (type){
			case 0:
				// update text
				text.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				break;
			default:
				// update text
				text.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onError(Object obj) {
		switch (type){
			case 0:
				text.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				// fall back to the default avatar
				image.setImageResource(R.drawable.no_avatar);
				break;
			default:
				text.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				// fall back to the default avatar
				image.setImageResource(R.drawable.no_avatar);
				break;
		}
	}
}
