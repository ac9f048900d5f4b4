/*
 * The profile details screen of the account settings. Each choice dialog reports the checked row
 * here, and the row is kept as the current position of that detail, which the dialog shows checked
 * the next time it opens. An unchecked list reports -1.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import base.BaseActivity;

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
