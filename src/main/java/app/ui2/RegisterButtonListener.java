/*
 * Handles every click on the registration pager's controls. The action index given at construction
 * picks what the click does. Every branch casts the pager adapter's host to RegisterActivity and
 * works through that activity's fields. The birth-date dialog pre-selects from birthDay,
 * birthMonth and birthYear. The form step copies the text inputs into username, fullname,
 * password, email and bio before validating them. The remaining actions open list dialogs, policy
 * pages or the photo picker.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;

import app.net.AppHelpers;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.WebViewActivity;

public final class RegisterButtonListener implements View.OnClickListener {
    /**
     * Fixed at construction. Values 0 to 7 select the numbered cases below, and any other value
     * falls through to the default branch.
     */
    public final int action;
    /**
     * Its host must be a RegisterActivity, because every branch casts it and any other host throws
     * ClassCastException.
     */
    public final TutorialPagerAdapter pagerAdapter;

    public RegisterButtonListener(TutorialPagerAdapter pagerAdapter, int index) {
        this.action = index;
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                RegisterActivity activity = (RegisterActivity) this.pagerAdapter.host;
                int dayPosition;
                Spinner dayPicker;
                Spinner monthPicker;
                Spinner yearPicker;
                ArrayList<String> days;
                ArrayList<String> months;
                ArrayList<String> years;

                // Birth date picker: day, month and year spinners, each with a leading prompt entry
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The dialog is built in code as three equal-width spinners side by side. In each
                // list, index 0 is a prompt string, so a day's position equals its number (day 5
                // is at position 5) and a month sits one past its index in the month array.
                builder.setTitle(2131951925);
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setPadding(40, 30, 40, 30);
                layout.setGravity(17);
                dayPicker = new Spinner(activity);
                days = new ArrayList<>();
                days.add(activity.getString(2131951924));
                // The list is always 1 to 31 whatever the month, so it never rules out a day such
                // as the 31st of a shorter month.
                for (int i = 1; i <= 31; i++) {
                    days.add(String.valueOf(i));
                }
                ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(activity, 17367048, days);
                dayAdapter.setDropDownViewResource(17367049);
                dayPicker.setAdapter(dayAdapter);
                monthPicker = new Spinner(activity);
                months = new ArrayList<>();
                months.add(activity.getString(2131951928));
                String[] monthNames = activity.getResources().getStringArray(2130903041);
                for (String monthName : monthNames) {
                    months.add(monthName);
                }
                ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(activity, 17367048, months);
                monthAdapter.setDropDownViewResource(17367049);
                monthPicker.setAdapter(monthAdapter);
                // Offset added to every displayed year
                int yearOffset = activity.getResources().getInteger(2131427337);
                yearPicker = new Spinner(activity);
                years = new ArrayList<>();
                years.add(activity.getString(2131951931));
                int currentYear = Calendar.getInstance().get(1);
                // Years run newest first, from currentYear down to the loop's lower bound
                // inclusive. Each is displayed with yearOffset added, while birthYear is later
                // compared without it. With offset 0 and current year Y, position 1 holds Y and
                // position k holds Y - k + 1.
                for (int y = currentYear; y >= 1940; y--) {
                    years.add(String.valueOf(y + yearOffset));
                }
                ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(activity, 17367048, years);
                yearAdapter.setDropDownViewResource(17367049);
                yearPicker.setAdapter(yearAdapter);
                // Width 0 with weight 1.0 splits the row equally among the three spinners, and all
                // three share this one params object.
                LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                spinnerParams.setMargins(8, 0, 8, 0);
                dayPicker.setLayoutParams(spinnerParams);
                monthPicker.setLayoutParams(spinnerParams);
                yearPicker.setLayoutParams(spinnerParams);
                layout.addView(dayPicker);
                layout.addView(monthPicker);
                layout.addView(yearPicker);
                // An earlier choice is restored here. A value of 0 or one outside 1..31 or 1..12
                // leaves the prompt at position 0 selected.
                if (activity.birthDay > 0 && activity.birthDay <= 31) {
                    dayPicker.setSelection(activity.birthDay);
                }
                if (activity.birthMonth > 0 && activity.birthMonth <= 12) {
                    monthPicker.setSelection(activity.birthMonth);
                }
                // dayPosition holds the year's list position, currentYear - birthYear + 1, so
                // birthYear Y - 20 gives 21. A birthYear after the current year gives 0 or less,
                // and one before the lower bound runs past the list end. Both cases leave the
                // prompt selected.
                if (activity.birthYear > 0 && (dayPosition = (currentYear - activity.birthYear) + 1) > 0 && dayPosition < years.size()) {
                    yearPicker.setSelection(dayPosition);
                }
                builder.setView(layout);
                builder.setNegativeButton(2131951680, null);
                builder.setPositiveButton(2131951722, null);
                AlertDialog dialog3 = builder.create();
                dialog3.show();
                // The builder gave the button a null listener, and the real one is attached to the
                // button view here. getButton returns a button only once the dialog has been
                // shown, so this must follow show(). The listener receives the spinners, the day
                // and year lists, the offset and the dialog.
                dialog3.getButton(-1).setOnClickListener(new AgeVerifyClickListener2(activity, dayPicker, monthPicker, yearPicker, days, years, yearOffset, dialog3));
                return;
            }
            case 1: {
                RegisterActivity activity = (RegisterActivity) this.pagerAdapter.host;
                // This is a list dialog with three entries. The chosen item goes to
                // PhotoSourceDialogListener with code 2, and Cancel goes to DialogButtonListener
                // with code 1.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
                itemsAdapter.add(activity.getString(2131952178));
                itemsAdapter.add(activity.getString(2131952128));
                itemsAdapter.add(activity.getString(2131952228));
                alertDialogBuilder.setTitle(activity.getText(2131951685));
                alertDialogBuilder.setAdapter(itemsAdapter, new PhotoSourceDialogListener(activity, 2));
                alertDialogBuilder.setNegativeButton("Cancel", new DialogButtonListener(1));
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                return;
            }
            case 2: {
                RegisterActivity activity = (RegisterActivity) this.pagerAdapter.host;
                // It follows the same pattern as action 1, but with four entries, code 0 for the
                // item listener and code 2 for Cancel.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                ArrayAdapter<String> labelsAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
                labelsAdapter.add(activity.getString(2131952909));
                labelsAdapter.add(activity.getString(2131952910));
                labelsAdapter.add(activity.getString(2131952911));
                labelsAdapter.add(activity.getString(2131952912));
                builder2.setTitle(activity.getText(2131951687));
                builder2.setAdapter(labelsAdapter, new PhotoSourceDialogListener(activity, 0));
                builder2.setNegativeButton("Cancel", new DialogButtonListener(2));
                AlertDialog dialog4 = builder2.create();
                dialog4.show();
                return;
            }
            case 3: {
                RegisterActivity activity = (RegisterActivity) this.pagerAdapter.host;
                // V0.g_2.a is called, with both location permissions and code 3, only when both
                // calls here return non-zero. If either returns 0, the click does nothing. Both
                // inner paths make the identical call.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_COARSE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 3);
                        return;
                    }
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 3);
                    return;
                }
                return;
            }
            case 4: {
                // An unchecked terms box stops the step with only a toast, leaving the activity
                // fields and input errors untouched.
                boolean checked = ((RegisterActivity) this.pagerAdapter.host).agreeCheckBox.isChecked();
                RegisterActivity activity = (RegisterActivity) this.pagerAdapter.host;
                if (!checked) {
                    Toast.makeText(activity, activity.getText(2131952916), 0).show();
                    return;
                }
                // The keyboard is hidden using the focused view's window token, and the step is
                // skipped when nothing has focus.
                View view2 = activity.getCurrentFocus();
                if (view2 != null) {
                    ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                // These fields are overwritten on every press, before validation, so they hold the
                // latest text even when the form is rejected. bio is copied but never checked.
                activity.username = activity.usernameInput.getText().toString();
                activity.fullname = activity.fullnameEditText.getText().toString();
                activity.password = activity.passwordInput.getText().toString();
                activity.email = activity.emailInput.getText().toString();
                activity.bio = activity.bioInput.getText().toString();
                activity.usernameInput.setError(null);
                activity.fullnameEditText.setError(null);
                activity.passwordInput.setError(null);
                activity.emailInput.setError(null);
                // Validate the form; on success move to the next page
                Boolean formValid = true;
                new AppHelpers();
                // The checks run in a fixed order and stop at the first failure, so one press
                // shows at most one error. For example, username "abc" with usernameState 1 passes
                // the empty and state checks, then fails 3 < 5, and the later fields are never
                // examined. usernameState 0 rejects even a well-formed name.
                if (activity.username.length() == 0) {
                    activity.usernameInput.setError(activity.getString(2131951942));
                    formValid = false;
                } else if (activity.usernameState == 0) {
                    activity.usernameInput.setError(activity.getString(2131951945));
                    formValid = false;
                } else if (activity.username.length() < 5) {
                    activity.usernameInput.setError(activity.getString(2131951952));
                    formValid = false;
                } else if (!AppHelpers.isValidUsername(activity.username)) {
                    activity.usernameInput.setError(activity.getString(2131951953));
                    formValid = false;
                } else if (activity.fullname.length() == 0) {
                    activity.fullnameEditText.setError(activity.getString(2131951942));
                    formValid = false;
                } else if (activity.fullname.length() < 2) {
                    activity.fullnameEditText.setError(activity.getString(2131951950));
                    formValid = false;
                } else if (activity.password.length() == 0) {
                    activity.passwordInput.setError(activity.getString(2131951942));
                    formValid = false;
                } else if (activity.password.length() < 6) {
                    activity.passwordInput.setError(activity.getString(2131951951));
                    formValid = false;
                } else if (!AppHelpers.isValidLowerUsername(activity.password)) {
                    activity.passwordInput.setError(activity.getString(2131951953));
                    formValid = false;
                } else if (activity.email.length() == 0) {
                    activity.emailInput.setError(activity.getString(2131951942));
                    formValid = false;
                } else if (!AppHelpers.isValidEmail(activity.email)) {
                    activity.emailInput.setError(activity.getString(2131951953));
                    formValid = false;
                }
                // On success the pager moves forward one page, and updateStep runs after that
                // change.
                if (formValid.booleanValue()) {
                    activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
                    activity.updateNavigation();
                    return;
                }
                return;
            }
            case 5: {
                // Actions 5, 6 and 7 each start WebViewActivity with a "url" extra naming a policy
                // page and a "title" extra taken from a string resource.
                Intent intent = new Intent((RegisterActivity) this.pagerAdapter.host, WebViewActivity.class);
                intent.putExtra("url", "https://service.example/policies/terms.html");
                intent.putExtra("title", ((RegisterActivity) this.pagerAdapter.host).getText(2131952917));
                ((RegisterActivity) this.pagerAdapter.host).startActivity(intent);
                return;
            }
            case 6: {
                Intent intent2 = new Intent((RegisterActivity) this.pagerAdapter.host, WebViewActivity.class);
                intent2.putExtra("url", "https://service.example/policies/ugc.html");
                intent2.putExtra("title", ((RegisterActivity) this.pagerAdapter.host).getText(2131953073));
                ((RegisterActivity) this.pagerAdapter.host).startActivity(intent2);
                return;
            }
            case 7: {
                Intent intent3 = new Intent((RegisterActivity) this.pagerAdapter.host, WebViewActivity.class);
                intent3.putExtra("url", "https://service.example/policies/privacy.html");
                intent3.putExtra("title", ((RegisterActivity) this.pagerAdapter.host).getText(2131953067));
                ((RegisterActivity) this.pagerAdapter.host).startActivity(intent3);
                return;
            }
            default: {
                // At SDK 33 and above, pickPhoto is called directly. Below 33, if the storage call
                // returns non-zero, V0.g_2.a is called with code 1, and pickPhoto then runs
                // immediately in either case without waiting for a reply.
                RegisterActivity activity = (RegisterActivity) this.pagerAdapter.host;
                if (Build.VERSION.SDK_INT >= 33) {
                    activity.pickPhoto();
                } else {
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                        } else {
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                        }
                    }
                    activity.pickPhoto();
                }
                return;
            }
        }
    }
}
