/*
 * Keeps NearbyFragment's distance label in step with the seek bar while it moves; the touch
 * callbacks do nothing, and the value is only saved when the filter dialog is confirmed.
 */
package app.ui2;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import th.tortanix.beechat.R;

public final class DistanceSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final TextView distanceLabel;
	public final NearbyFragment owner;

	public DistanceSeekListener(final NearbyFragment owner, final TextView distanceLabel) {
		super();
		this.owner = owner;
		this.distanceLabel = distanceLabel;
	}

	/**
	 * Examples: progress 0 gives round(30 × 1.609344) = 48, and progress 70 gives round(160.93) =
	 * 161. fromUser is ignored, so changes made in code also update the label.
	 */
	@Override
	public void onProgressChanged (final SeekBar seekBar, final int progress, final boolean fromUser) {
		// Progress is in miles offset by 30; shown in kilometres
		this.distanceLabel.setText(String.format(Locale.getDefault(), this.owner.getString(R.string.distance_filter_format), Math.round((progress + 30) * 1.609344f)));
	}

	@Override
	public void onStartTrackingTouch (final SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch (final SeekBar seekBar) {
	}
}
