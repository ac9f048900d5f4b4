/*
 * Applies the search filters dialog: the checked sort order and period, the four check boxes and
 * the age range are copied into the SearchFragment's filter fields, and the search runs again
 * with them. The values are the ones the dialog was opened with (see ActionClickListener kind 18):
 * sort 0 special, 1 newest, 2 online and 3 popular; period 0 overall to 4 year; 1 for a checked
 * box and 0 otherwise.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;

import th.tortanix.beechat.view.RangeSeekBar;

/**
 * Copies the dialog's widget states into SearchFragment's filter fields when the apply button is
 * pressed, then starts a fresh search. The constructor only keeps the widgets, so nothing is read
 * until onClick and the values are the ones showing at the moment of the tap. The fields must be
 * written before search(), because send() copies minAge, maxAge, photoFilter and onlineFilter into
 * the fields the request carries.
 */
public final class SearchApplyListener implements DialogInterface.OnClickListener {
    public final SearchFragment fragment;
    public final RangeSeekBar rangeSeekBar;
    public final RadioButton sortPopular;
    public final RadioButton sortSpecial;
    public final RadioButton sortNewest;
    public final RadioButton sortOnline;
    public final RadioButton periodOverall;
    public final RadioButton periodDay;
    public final RadioButton periodWeek;
    public final RadioButton periodMonth;
    public final RadioButton periodYear;
    public final CheckBox withPhoto;
    public final CheckBox withVideo;
    public final CheckBox onlineNow;
    public final CheckBox verified;

    public SearchApplyListener(SearchFragment fragment, RangeSeekBar rangeSeekBar, RadioButton sortPopular,
                               RadioButton sortSpecial, RadioButton sortNewest, RadioButton sortOnline,
                               RadioButton periodOverall, RadioButton periodDay, RadioButton periodWeek,
                               RadioButton periodMonth, RadioButton periodYear, CheckBox withPhoto,
                               CheckBox withVideo, CheckBox onlineNow, CheckBox verified) {
        this.fragment = fragment;
        this.rangeSeekBar = rangeSeekBar;
        this.sortPopular = sortPopular;
        this.sortSpecial = sortSpecial;
        this.sortNewest = sortNewest;
        this.sortOnline = sortOnline;
        this.periodOverall = periodOverall;
        this.periodDay = periodDay;
        this.periodWeek = periodWeek;
        this.periodMonth = periodMonth;
        this.periodYear = periodYear;
        this.withPhoto = withPhoto;
        this.withVideo = withVideo;
        this.onlineNow = onlineNow;
        this.verified = verified;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SearchFragment f = this.fragment;
        // The first checked button wins; when special, newest and online are all unchecked, the
        // order falls through to 3, so popular is also what an empty group yields.
        if (sortSpecial.isChecked()) {
            f.sortMode = 0;
        } else if (sortNewest.isChecked()) {
            f.sortMode = 1;
        } else if (sortOnline.isChecked()) {
            f.sortMode = 2;
        } else {
            f.sortMode = 3;
        }
        // Same pattern: overall through month give 0 to 3, and anything else, the year button or
        // no choice at all, gives 4.
        if (periodOverall.isChecked()) {
            f.periodIndex = 0;
        } else if (periodDay.isChecked()) {
            f.periodIndex = 1;
        } else if (periodWeek.isChecked()) {
            f.periodIndex = 2;
        } else if (periodMonth.isChecked()) {
            f.periodIndex = 3;
        } else {
            f.periodIndex = 4;
        }
        // A checked box gives 1 and an empty one 0, the "any" value, so an unchecked photo box
        // sends photo as 0.
        f.photoFilter = withPhoto.isChecked() ? 1 : 0;
        f.videoFilter = withVideo.isChecked() ? 1 : 0;
        f.onlineFilter = onlineNow.isChecked() ? 1 : 0;
        f.verifiedFilter = verified.isChecked() ? 1 : 0;
        // The range bar's two thumbs set the age bounds, which send() later copies into ageFrom
        // and ageTo.
        f.minAge = rangeSeekBar.getSelectedMinValue();
        f.maxAge = rangeSeekBar.getSelectedMaxValue();
        dialog.dismiss();
        // search() also rereads the typed query and resets itemId to 0, so the filtered results
        // replace the list from the first page instead of being appended.
        f.search();
    }
}
