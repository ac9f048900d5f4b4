/*
 * The profile details screen of the account settings. Each choice dialog reports the checked row
 * here, and the row is kept as the current position of that detail, which the dialog shows checked
 * the next time it opens. An unchecked list reports -1.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import base.BaseActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class AccountSettingsPresenter extends Fragment {
    public int alcoholPosition;
    public int importantInOthersPosition;
    public int personalPriorityPosition;
    public int politicalPosition;
    public int relationshipPosition;
    public int smokingPosition;
    public int worldViewPosition;
    public int likePosition;
    public int lookingPosition;
    /**
     * Birth date picked in the date dialog, with the month 0-based as DatePicker gives it;
     * dateText shows it.
     */
    public int year;
    public int month;
    public int day;
    public TextView dateText;
    /**
     * The date dialog's listener; it keeps the picked date and shows it in dateText.
     */
    public final DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this, 0);
    /**
     * Row checked in the gender dialog, and the 1-based choice of the sex orientation dialog (0
     * while none is chosen); both are saved with the other settings.
     */
    public int sex;
    public int sexOrientation;
    public int genderPosition;
    public int sexOrientationPosition;

    /**
     * Text and number details of the profile, sent by SaveSettingsRequest and refreshed from the
     * save reply.
     */
    public String fullname = "";
    public String location = "";
    public String facebookPage = "";
    public String instagramPage = "";
    public String bio = "";
    public int age;
    public int height;
    public int weight;
    public int allowShowMyBirthday;
    /**
     * True while a save is on its way; onSaveComplete runs when its reply or error arrives.
     */
    public boolean saving;

    /**
     * The form's text fields and its save button.
     */
    public EditText fullnameInput, locationInput, facebookInput, instagramInput, bioInput, ageInput, heightInput, weightInput;
    public Button saveButton;

    /**
     * The rows that open the choice dialogs, in ProfileDialogClickListener's type order: alcohol,
     * looking, like, birth date, gender, sex orientation, relationship, political views, world
     * view, personal priority, important in others and smoking.
     */
    static final int[] CHOICE_ROWS = {R.id.settings_alcohol, R.id.settings_looking, R.id.settings_like, R.id.settings_birthdate,
            R.id.settings_gender, R.id.settings_sex_orientation, R.id.settings_relationship, R.id.settings_political,
            R.id.settings_world_view, R.id.settings_priority, R.id.settings_important, R.id.settings_smoking};

    /**
     * Starts from the profile that ProfileFragment.openAccountSettings sends; each choice's row is
     * its value, except the sex orientation, whose row is one less.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = requireActivity().getIntent();
        fullname = text(intent, "fullname");
        location = text(intent, "location");
        facebookPage = text(intent, "facebookPage");
        instagramPage = text(intent, "instagramPage");
        bio = text(intent, "bio");
        selectItem(intent.getIntExtra("sex", 0));
        updatePosition(intent.getIntExtra("sexOrientation", 0));
        year = intent.getIntExtra("year", 0);
        month = intent.getIntExtra("month", 0);
        day = intent.getIntExtra("day", 0);
        age = intent.getIntExtra("age", 0);
        height = intent.getIntExtra("height", 0);
        weight = intent.getIntExtra("weight", 0);
        relationshipPosition = intent.getIntExtra("relationshipStatus", 0);
        politicalPosition = intent.getIntExtra("politicalViews", 0);
        worldViewPosition = intent.getIntExtra("worldView", 0);
        personalPriorityPosition = intent.getIntExtra("personalPriority", 0);
        importantInOthersPosition = intent.getIntExtra("importantInOthers", 0);
        smokingPosition = intent.getIntExtra("viewsOnSmoking", 0);
        alcoholPosition = intent.getIntExtra("viewsOnAlcohol", 0);
        lookingPosition = intent.getIntExtra("youLooking", 0);
        likePosition = intent.getIntExtra("youLike", 0);
        allowShowMyBirthday = intent.getIntExtra("allowShowMyBirthday", 0);
    }

    private static String text(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value != null ? value : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_settings, container, false);
        fullnameInput = view.findViewById(R.id.settings_fullname);
        locationInput = view.findViewById(R.id.settings_location);
        facebookInput = view.findViewById(R.id.settings_facebook_page);
        instagramInput = view.findViewById(R.id.settings_instagram_page);
        bioInput = view.findViewById(R.id.settings_bio);
        ageInput = view.findViewById(R.id.settings_age);
        heightInput = view.findViewById(R.id.settings_height);
        weightInput = view.findViewById(R.id.settings_weight);
        fullnameInput.setText(fullname);
        locationInput.setText(location);
        facebookInput.setText(facebookPage);
        instagramInput.setText(instagramPage);
        bioInput.setText(bio);
        ageInput.setText(Integer.toString(age));
        heightInput.setText(Integer.toString(height));
        weightInput.setText(Integer.toString(weight));
        dateText = view.findViewById(R.id.settings_birthdate);
        if (year > 0) {
            dateSetListener.onDateSet(null, year, month, day);
        }
        for (int type = 0; type < CHOICE_ROWS.length; type++) {
            view.findViewById(CHOICE_ROWS[type]).setOnClickListener(new ProfileDialogClickListener(this, type));
        }
        saveButton = view.findViewById(R.id.settings_save);
        saveButton.setOnClickListener(v -> save());
        return view;
    }

    /**
     * Takes the form's fields and sends them all with SaveSettingsRequest; ProfileSaveListener
     * hands the saved profile back to the caller. A number field that is not a number counts as 0.
     */
    public void save() {
        if (saving) {
            return;
        }
        fullname = fullnameInput.getText().toString().trim();
        location = locationInput.getText().toString().trim();
        facebookPage = facebookInput.getText().toString().trim();
        instagramPage = instagramInput.getText().toString().trim();
        bio = bioInput.getText().toString().trim();
        age = number(ageInput);
        height = number(heightInput);
        weight = number(weightInput);
        saving = true;
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
        App.getInstance().addToRequestQueue(new SaveSettingsRequest(this, new ProfileSaveListener(this), new JsonErrorListener(this)));
    }

    private static int number(EditText input) {
        try {
            return Integer.parseInt(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The sex orientation dialog reports its choice here, already counted from 1, so its row is
     * one less.
     */
    public void updatePosition(int orientation) {
        sexOrientation = orientation;
        sexOrientationPosition = orientation - 1;
    }

    /**
     * The gender dialog reports its checked row here.
     */
    public void selectItem(int position) {
        sex = position;
        genderPosition = position;
    }

    public void onAccountTypeSelected(int position) {
        alcoholPosition = position;
    }

    public void onLocationSelected(int position) {
        importantInOthersPosition = position;
    }

    public void onLanguageSelected(int position) {
        personalPriorityPosition = position;
    }

    public void onReportTypeSelected(int position) {
        politicalPosition = position;
    }

    public void onBlockReasonSelected(int position) {
        relationshipPosition = position;
    }

    public void onMuteDurationSelected(int position) {
        smokingPosition = position;
    }

    public void onUnblockUserSelected(int position) {
        worldViewPosition = position;
    }

    public void onHiddenUserSelected(int position) {
        likePosition = position;
    }

    public void onDefaultOptionSelected(int position) {
        lookingPosition = position;
    }

    /**
     * Ends a save: the host's progress dialog is closed.
     */
    public void onSaveComplete() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }
}
