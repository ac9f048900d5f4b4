/*
 * The profile details screen of the account settings. Each choice dialog reports the checked row
 * here, and the row is kept as the current position of that detail, which the dialog shows checked
 * the next time it opens. An unchecked list reports -1.
 */
package app.ui2;

import androidx.fragment.app.Fragment;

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
}
