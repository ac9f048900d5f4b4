/*
 * Receives the date picked in a DatePickerDialog and stores year, month and day on the owning
 * fragment. It then shows the date in the fragment's dateText as a label followed by
 * day/month/year. Type 0 targets AccountSettingsPresenter and any other type the login fragment.
 * The fragment passed in must be of the matching class, or the cast throws.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int type;
    public final Fragment fragment;

    public DateSetListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        switch (type) {
            case 0 -> {
                AccountSettingsPresenter accountFragment = (AccountSettingsPresenter) fragment;
                accountFragment.year = year;
                accountFragment.month = month;
                accountFragment.day = day;
                String label = accountFragment.getString(2131951750);
                StringBuilder builder = new StringBuilder();
                // DatePicker months run from 0 to 11, so one is added for display while the stored
                // month stays 0-based. For example, day 5 and month 2 give "5/3/" before the year
                // is appended.
                builder.append(accountFragment.day).append("/").append(month + 1).append("/");
                // The label comes first, then ": ", then the builder with the year appended last.
                accountFragment.dateText.setText(label + ": " + builder.append(accountFragment.year));
            }
            default -> {
                FacebookLoginFragment loginFragment = (FacebookLoginFragment) fragment;
                loginFragment.year = year;
                loginFragment.month = month;
                loginFragment.day = day;
                String label = loginFragment.getString(2131951750);
                StringBuilder builder = new StringBuilder();
                // Same formatting as the type 0 branch, applied to the login fragment's fields.
                builder.append(loginFragment.day).append("/").append(month + 1).append("/");
                loginFragment.dateText.setText(label + ": " + builder.append(loginFragment.year));
            }
        }
    }
}
