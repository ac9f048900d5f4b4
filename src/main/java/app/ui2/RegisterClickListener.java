/*
 * Handles the clicks on the one-page registration screen, and kind selects the action. The actions
 * are opening the terms, content and privacy pages in a web view, a dialog to pick a photo source,
 * a birthday dialog built from three spinners, a dialog of sex choices, and the submit button.
 * Submit checks the form in a fixed order, shows the first failing message and stops. It may ask
 * once for location access, and otherwise calls uploadPhoto on the activity. All form state lives
 * on RegisterOnePageActivity, which these branches read and write.
 */
package app.ui2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import androidx.core.content.ContextCompat;

import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterOnePageActivity;

public final class RegisterClickListener implements View.OnClickListener {
    public final int kind;
    public final RegisterOnePageActivity activity;

    public RegisterClickListener(RegisterOnePageActivity registerOnePageActivity, int kind) {
        this.kind = kind;
        this.activity = registerOnePageActivity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(android.view.View v) {

        int DEFAULT_VALUE;
        RegisterOnePageActivity activity = this.activity;
        switch (kind) {
            default:
                DEFAULT_VALUE = RegisterOnePageActivity.DEFAULT_VALUE;
                activity.openHoliday(activity.getText(R.string.terms), "https://app.example/policies/terms.html");
                break;
            case 0:
                DEFAULT_VALUE = RegisterOnePageActivity.DEFAULT_VALUE;

                // The title comes from the string resource whose id is given here as a number.
                activity.openHoliday(activity.getText(2131953073), "https://app.example/policies/ugc.html");
                break;
            case 1:
                DEFAULT_VALUE = RegisterOnePageActivity.DEFAULT_VALUE;

                activity.openHoliday(activity.getText(R.string.pref_privacy), "https://app.example/policies/privacy.html");
                break;
            case 2:
               DEFAULT_VALUE = RegisterOnePageActivity.DEFAULT_VALUE;

                  String take_gallery_ii = activity.getString(R.string.gallery);
                  String take_camera_ii = activity.getString(R.string.camera);

                  // Camera is listed first and gallery second, so RegisterDialogClickListener kind
                  // 0 receives index 0 for camera and 1 for gallery.
                  new AlertDialog.Builder(activity)
                        .setItems(new CharSequence[]{
                                take_camera_ii, take_gallery_ii},
                                new RegisterDialogClickListener(activity, 0)).show();



                break;
            case 3:
                DEFAULT_VALUE = RegisterOnePageActivity.DEFAULT_VALUE;
                LinearLayout linear = new LinearLayout(activity);
                linear.setOrientation(LinearLayout.HORIZONTAL);

                linear.setPadding(40, 30, 40, 30);

                linear.setGravity(Gravity.CENTER);


                ArrayList<String> days = new ArrayList<>();
                // Each list starts with a label at index 0, so real values begin at 1: index 5 of
                // days is day 5 and index m of months is month m, which is why dobDay and dobMonth
                // are used directly as positions.
                days.add(activity.getString(R.string.day));

                for (int i = 1; i <= 31; i++) {
                    days.add(String.valueOf(i));
                }

                ArrayList<String> months = new ArrayList<>();
                months.add(activity.getString(R.string.month));
                String[] m = activity.getResources().getStringArray(R.array.months);
                for (String s : m) {
                    months.add(s);
                }
                int year = Calendar.getInstance().get(Calendar.YEAR);
                int offset = activity.getResources().getInteger(R.integer.system_calendar_gap);
                ArrayList<String> years = new ArrayList<>();
                years.add(activity.getString(R.string.year));

                // Years run from the current one down to 1940, each shown with offset added; only
                // the displayed text is shifted, not the year used to work out positions.
                for (int y = year; y >= 1940; y--) {
                    years.add(String.valueOf(y + offset));

                }

                Spinner daySpn = activity.createSpinner(days);
                Spinner monthSpn = activity.createSpinner(months);
                Spinner yearSpn = activity.createSpinner(years);

                linear.addView(daySpn);
                linear.addView(monthSpn);
                linear.addView(yearSpn);

                if (activity.dobDay > 0)
                    daySpn.setSelection(activity.dobDay);
                if (activity.dobMth > 0)
                    monthSpn.setSelection(activity.dobMth);
                // The entry at index k is the current year minus k plus 1, so the position for
                // dobYear is year - dobYear + 1: ten years before now gives index 11. The size
                // check skips years older than the list covers.
                if (activity.dobYr > 0 && (year - activity.dobYr + 1) < years.size())
                    yearSpn.setSelection(year - activity.dobYr + 1);

                AlertDialog d = new AlertDialog.Builder(activity)
                        .setTitle(R.string.title_activity_birthday)
                        .setView(linear)
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, null)
                        .create();

                // The positive button exists only after show, and giving it its own listener keeps
                // the dialog from closing on tap; AgeVerifyClickListener gets the spinners, years,
                // offset and dialog to read the choice.
                d.show();
                Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton
                        .setOnClickListener(new AgeVerifyClickListener(
                                activity, daySpn, monthSpn,
                                yearSpn, years, offset, d));


                break;
            case 4:
                DEFAULT_VALUE = RegisterOnePageActivity.DEFAULT_VALUE;
                // Option order fixes the indexes RegisterDialogClickListener kind 1 receives: 0
                // male, 1 female, 2 couple male, 3 couple female.
                CharSequence[] options = new CharSequence[]{
                        activity.getString(R.string.sex_male),
                        activity.getString(R.string.sex_female),
                        activity.getString(R.string.sex_couple_male),
                        activity.getString(R.string.sex_couple_female)
                };

                new AlertDialog.Builder(activity)
                        .setTitle(activity.getText(R.string.description))
                        .setItems(options, new RegisterDialogClickListener(activity, 1)).show();
                break;

            case 5:
                // A tap while loading does nothing, which blocks a second submit during an upload.
                if (!activity.running) {
                    activity.f_error.setVisibility(View.GONE);
                    // A non-empty line_uid skips both the email and user id checks; otherwise
                    // both must be present.
                    if (activity.line_uid.length() != 0) {
                    } else if (activity.email.length() == 0) {
                        activity.showError(activity.getString(R.string.email_missing));
                        break;
                    } else if (activity.ai == null || activity.ai.length() == 0) {
                        activity.showError(activity.getString(R.string.email_missing));
                        break;
                    }

                    // The photo must be set and must still exist on disk; having a path is not
                    // enough.
                    if (activity.photo_path.length() == 0 || !(new File(activity.photo_path).exists())) {
                        activity.showError(activity.getString(R.string.photo_missing));
                        break;
                    }

                    // The name is trimmed first, so " A " counts as one character and fails.
                    if (activity.f_name.getText().toString().trim().length() < 2) {
                        activity.showError(activity.getString(R.string.too_short_name));
                        activity.f_name.requestFocus();
                        break;
                    }


                    // Validate age
                    if (activity.dobYr == 0 || activity.dobAge < 18) {
                        activity.showError(activity.getString(R.string.age_error));
                        break;
                    }
                    int checkedId = activity.f_sex.getCheckedRadioButtonId();
                    if (checkedId != R.id.male && checkedId != R.id.female && checkedId != R.id.other) {
                        activity.showError(activity.getString(R.string.select_sex));
                        break;
                    }


                    // 0 means no orientation has been chosen.
                    if (activity.sexOri == 0) {
                        activity.showError(activity.getString(R.string.select_orientation));
                        break;
                    }

                    if (!activity.f_terms.isChecked()) {
                        activity.showError(activity.getString(R.string.terms_error));
                        break;
                    }

                    // Only the first submit without coarse location hands both location
                    // permissions to requestPermissionLauncher and stops. perm_asked is then true,
                    // so the next tap passes this check and goes on even if access was refused.
                    if (!activity.perm_asked && ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        activity.perm_asked = true;

                        activity.requestPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION});


                        break;
                    }



                } else {
                    break;
                }


                // Reached only when every check above passes.
                activity.uploadPhoto();


                break;
        }

    }
}
