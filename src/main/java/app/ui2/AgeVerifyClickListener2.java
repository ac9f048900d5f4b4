/*
 * Validates a day, month and year picked in three spinners and decides whether the user is old
 * enough to register. It reads the choices, checks that the date exists, and works out the age in
 * whole years from today's date. It then writes the birth date and age into the RegisterActivity
 * and refreshes it, or clears them and shows an underage notice. Both branches close the dialog
 * that holds the spinners.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.app.App;

public final class AgeVerifyClickListener2 implements View.OnClickListener {
    public final RegisterActivity activity;
    public final Spinner daySpinner;
    public final Spinner monthSpinner;
    public final Spinner yearSpinner;
    public final ArrayList dayValues;
    public final ArrayList yearValues;
    public final int yearOffset;
    public final AlertDialog dialog;

    public AgeVerifyClickListener2(RegisterActivity registerActivity, Spinner spinner, Spinner spinner2, Spinner spinner3, ArrayList arrayList, ArrayList arrayList2, int i, AlertDialog alertDialog) {
        this.activity = registerActivity;
        this.daySpinner = spinner;
        this.monthSpinner = spinner2;
        this.yearSpinner = spinner3;
        this.dayValues = arrayList;
        this.yearValues = arrayList2;
        this.yearOffset = i;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity registerActivity = this.activity;

        Spinner spinner = this.daySpinner;
        int selectedItemPosition = spinner.getSelectedItemPosition();
        Spinner spinner2 = this.monthSpinner;
        int selectedItemPosition2 = spinner2.getSelectedItemPosition();
        Spinner spinner3 = this.yearSpinner;
        int selectedItemPosition3 = spinner3.getSelectedItemPosition();
        // Position 0 of each spinner counts as no selection, so any unpicked field stops here with
        // a toast and leaves the activity unchanged.
        if (selectedItemPosition == 0 || selectedItemPosition2 == 0 || selectedItemPosition3 == 0) {
            String string = registerActivity.getString(R.string.toast_date_empty);
            Toast.makeText(registerActivity, string, 0).show();
            return;
        }
        // The day comes from dayValues at the spinner position. The year is the yearValues entry
        // minus yearOffset, so an entry of 60 with an offset of 10 gives 50.
        int parseInt = Integer.parseInt((String) this.dayValues.get(selectedItemPosition));
        int parseInt2 = Integer.parseInt((String) this.yearValues.get(selectedItemPosition3)) - this.yearOffset;
        Calendar instance = Calendar.getInstance();
        instance.setLenient(false);
        // Month positions start at 1 after the placeholder, while Calendar months start at 0, so
        // position 3 becomes month index 2.
        int i = selectedItemPosition2 - 1;
        try {
            // A non-lenient calendar rejects impossible dates when the time is computed
            instance.set(parseInt2, i, parseInt);
            instance.getTime();
        } catch (Exception unused) {
            String string2 = registerActivity.getString(R.string.toast_date_invalid);
            Toast.makeText(registerActivity, string2, 0).show();
            return;
        }
        Calendar instance2 = Calendar.getInstance();
        // Age is the difference in years, less one if this year's birthday is still ahead. Born at
        // month index 5, day 20, with today at month index 5, day 10, the year difference is
        // reduced by one.
        int i2 = instance2.get(Calendar.YEAR) - parseInt2;
        int i3 = instance2.get(Calendar.MONTH);
        int i4 = instance2.get(Calendar.DATE);
        if (i3 < i || (i3 == i && i4 < parseInt)) {
            i2--;
        }
        // Under 18, the dialog closes and age and birth date are reset to zero before a
        // non-cancelable notice appears, so no earlier valid date is kept.
        if (i2 < 18) {
            dialog.dismiss();
            registerActivity.age = 0;
            registerActivity.birthDay = 0;
            registerActivity.birthMonth = 0;
            registerActivity.birthYear = 0;
            registerActivity.updateView();
            new AlertDialog.Builder(registerActivity).setTitle(R.string.dialog_title_underage).setMessage(R.string.dialog_message_underage).setPositiveButton(R.string.action_ok, null).setCancelable(false).show();
            return;
        }
        registerActivity.age = i2;
        registerActivity.birthDay = parseInt;
        // birthMonth keeps the 1-based spinner position, not the 0-based Calendar index used
        // above.
        registerActivity.birthMonth = selectedItemPosition2;
        registerActivity.birthYear = parseInt2;
        // The verified flag is written to shared preferences only on this success path.
        App.getInstance().getSharedPref().edit().putBoolean("age_verified", true).apply();
        registerActivity.updateView();
        dialog.dismiss();
    }
}
