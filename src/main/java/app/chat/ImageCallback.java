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

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import th.tortanix.beechat.R;

public final class ImageCallback implements RequestListener<String, GlideDrawable> {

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

	/**
	 * Returns false so that Glide still puts the loaded picture into the image view.
	 */
	@Override
	public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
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
		return false;
	}

	/**
	 * Returns true so that Glide does not clear the fallback avatar set here.
	 */
	@Override
	public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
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
		return true;
	}
}
