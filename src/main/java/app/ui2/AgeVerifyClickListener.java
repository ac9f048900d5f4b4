/*
 * Checks a date of birth picked from three spinners in a registration dialog and enforces a
 * minimum age of 18. For a valid adult date, it copies day, month, year and age into the activity
 * and stores age_verified in shared preferences. Under 18, it zeroes those fields, refreshes the
 * labels and shows an alert instead. An impossible date or an unset spinner only shows a toast and
 * leaves the dialog open.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import th.tortanix.beechat.RegisterOnePageActivity;
import th.tortanix.beechat.app.App;

public final class AgeVerifyClickListener implements View.OnClickListener {
    public final RegisterOnePageActivity activity;
    public final AlertDialog dialog;
    public final Spinner dobDaySpinner;
    public final Spinner dobMonthSpinner;
    public final Spinner dobYearSpinner;
    public final ArrayList years;
    public final int yearsToAdd;

    public AgeVerifyClickListener(RegisterOnePageActivity registerOnePageActivity, Spinner spinner, Spinner spinner2, Spinner spinner3, ArrayList arrayList, int i, AlertDialog alertDialog) {
        this.activity = registerOnePageActivity;
        this.dobDaySpinner = spinner;
        this.dobMonthSpinner = spinner2;
        this.dobYearSpinner = spinner3;
        this.years = arrayList;
        this.yearsToAdd = i;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int selectedItemPosition = this.dobDaySpinner.getSelectedItemPosition();
        int selectedItemPosition2 = this.dobMonthSpinner.getSelectedItemPosition();
        int selectedItemPosition3 = this.dobYearSpinner.getSelectedItemPosition();
        // Position 0 of each spinner counts as no choice, so day and month positions map directly
        // to day 1 to 31 and month 1 to 12.
        if (selectedItemPosition == 0 || selectedItemPosition2 == 0 || selectedItemPosition3 == 0) {
            Toast.makeText(this.activity, this.activity.getString(2131952483), 0).show();
            return;
        }
        // For example, a year entry of "2030" with yearsToAdd 25 gives a birth year of 2005.
        int parseInt = Integer.parseInt((String) this.years.get(selectedItemPosition3)) - this.yearsToAdd;
        Calendar calendar2 = Calendar.getInstance();
        // With leniency off, getTime() throws for dates such as 31 February instead of rolling
        // them into March. The catch below turns that into a toast.
        calendar2.setLenient(false);
        int i = selectedItemPosition2 - 1;
        try {
            calendar2.set(parseInt, i, selectedItemPosition);
            calendar2.getTime();
        } catch (Exception unused) {
            Toast.makeText(this.activity, this.activity.getString(2131952485), 0).show();
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int i2 = calendar.get(1) - parseInt;
        // Age is the difference in years, minus one if this year's birthday is still ahead. For
        // example, born 10 June 2005 and checked on 1 March 2023 gives 18, which drops to 17 and
        // is rejected.
        if (calendar.get(2) < i || (calendar.get(2) == i && calendar.get(5) < selectedItemPosition)) {
            i2--;
        }
        this.dialog.dismiss();
        if (i2 < 18) {
            this.activity.dobAge = 0;
            this.activity.dobYr = 0;
            this.activity.dobMth = 0;
            this.activity.dobDay = 0;
            this.activity.updateTexts();
            new AlertDialog.Builder(this.activity).setTitle(2131951917).setMessage(2131952771).setPositiveButton(2131951722, null).show();
            return;
        }
        this.activity.dobDay = selectedItemPosition;
        this.activity.dobMth = selectedItemPosition2;
        this.activity.dobYr = parseInt;
        this.activity.dobAge = i2;
        App.getInstance().getSharedPref().edit().putBoolean("age_verified", true).apply();
        this.activity.updateTexts();
        this.activity.f_error.setVisibility(8);
    }
}
