/*
 * Commits the nearby-search filter dialog on NearbyFragment. On confirm it copies the seek bar and
 * the checked radio buttons into distance, genderFilter and statusFilter, saves all three to
 * shared preferences and reloads the results from the first page. The which argument is ignored,
 * so any dialog button wired to this listener commits.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatSeekBar;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class RadioSettingsClickListener implements DialogInterface.OnClickListener {
	public final RadioButton fourButton;
	public final RadioButton anyButton;
	public final RadioButton threeButton;
	public final RadioButton twoButton;
	public final RadioButton oneButton;
	public final RadioButton zeroButton;
	public final RadioButton thirdButton;
	public final RadioButton secondButton;
	public final RadioButton firstButton;
	public final NearbyFragment owner;
	public final AppCompatSeekBar seekBar;

	public RadioSettingsClickListener(final NearbyFragment owner, final AppCompatSeekBar seekBar, final RadioButton anyButton, final RadioButton firstButton, final RadioButton secondButton, final RadioButton thirdButton, final RadioButton zeroButton, final RadioButton oneButton, final RadioButton twoButton, final RadioButton threeButton, final RadioButton fourButton) {
		super();
		this.owner = owner;
		this.seekBar = seekBar;
		this.anyButton = anyButton;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
		this.zeroButton = zeroButton;
		this.oneButton = oneButton;
		this.twoButton = twoButton;
		this.threeButton = threeButton;
		this.fourButton = fourButton;
	}

	@Override
	public void onClick (final DialogInterface dialog, final int which) {
		// distance is the raw progress, not kilometres: progress 20 is saved as 20, although
		// DistanceSeekListener shows it as round(50 × 1.609344) = 80.
		this.owner.distance = this.seekBar.getProgress();
		// Gender codes are anyButton 3, first 0, second 1 and third 2. The checks run in sequence,
		// so if several were checked the last one wins; if none is checked, genderFilter keeps its
		// previous value.
		if (this.anyButton.isChecked()) {
			this.owner.genderFilter = 3;
		}
		if (this.firstButton.isChecked()) {
			this.owner.genderFilter = 0;
		}
		if (this.secondButton.isChecked()) {
			this.owner.genderFilter = 1;
		}
		if (this.thirdButton.isChecked()) {
			this.owner.genderFilter = 2;
		}
		// Status codes follow the button order, zeroButton 0 through fourButton 4, with the same
		// last-wins and keep-previous rules.
		if (this.zeroButton.isChecked()) {
			this.owner.statusFilter = 0;
		}
		if (this.oneButton.isChecked()) {
			this.owner.statusFilter = 1;
		}
		if (this.twoButton.isChecked()) {
			this.owner.statusFilter = 2;
		}
		if (this.threeButton.isChecked()) {
			this.owner.statusFilter = 3;
		}
		if (this.fourButton.isChecked()) {
			this.owner.statusFilter = 4;
		}
		this.owner.getClass();
		// Each value gets its own editor and apply(), which updates the in-memory preferences at
		// once and writes to disk in the background.
		App.getInstance().getSharedPref().edit().putInt(this.owner.getString(R.string.pref_gender_filter), this.owner.genderFilter).apply();
		App.getInstance().getSharedPref().edit().putInt(this.owner.getString(R.string.pref_status_filter), this.owner.statusFilter).apply();
		App.getInstance().getSharedPref().edit().putInt(this.owner.getString(R.string.pref_distance_filter), this.owner.distance).apply();
		// pageIndex is reset before reloadResults, so the reload starts at the first page under
		// the new filters.
		this.owner.pageIndex = 0;
		this.owner.reloadResults();
	}
}
