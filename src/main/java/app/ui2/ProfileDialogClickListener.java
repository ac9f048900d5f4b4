/*
 * Opens one of several selection dialogs when a view is clicked, with the dialog fixed by the int
 * type given at construction. For each list dialog it reads the matching saved position from the
 * AccountSettingsPresenter and puts it in a Bundle under the key "position". It then shows a new
 * dialog fragment through the activity's FragmentManager under its own tag. Type 3 instead builds
 * a DatePickerDialog from the presenter's year, month and day, wired to its dateSetListener. The
 * presenter must be attached to an activity when the click arrives, because every path
 * dereferences getActivity().
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import dialog.AccountSettingsHandler;
import dialog.BlockUserHandler;
import dialog.DefaultOptionHandler;
import dialog.GenderDialogFragment;
import dialog.HideContentHandler;
import dialog.ListSelectionHandler;
import dialog.MuteUserHandler;
import dialog.NineChoiceDialogFragment;
import dialog.ReportDialogHandler;
import dialog.SingleChoiceDialogFragment;
import dialog.UnblockUserHandler;

import java.util.Date;

public final class ProfileDialogClickListener implements View.OnClickListener {
    /**
     * Source of the saved positions, the date fields and the date listener, and the way to reach
     * the activity that hosts the dialogs.
     */
    public final AccountSettingsPresenter fragment;
    /**
     * Selects the dialog: 0 to 10 map to the numbered cases and any other value goes to the
     * default branch.
     */
    public final int type;

    public ProfileDialogClickListener(AccountSettingsPresenter fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            // Taken for any type outside 0 to 10, such as 11 or -1, and shows a
            // SmokingDialogFragment seeded from smokingPosition.
            default: {
                int input = this.fragment.smokingPosition;
                FragmentManager manager = this.fragment.getActivity().getFragmentManager();
                MuteUserHandler dialog = new MuteUserHandler();
                Bundle args = new Bundle();
                // The dialog reads this argument to know which entry is currently chosen, and
                // every list branch uses the same key.
                args.putInt("position", input);
                dialog.setArguments(args);
                // Each branch shows its dialog under a distinct tag, so the FragmentManager can
                // tell the dialogs apart.
                dialog.show(manager, "alert_dialog_select_smoking_views");
                break;
            }
            // This case and every numbered case below it except 3 repeat the same four steps. Only
            // the position field, the dialog class and the tag change.
            case 10: {
                int input = this.fragment.importantInOthersPosition;
                FragmentManager manager = this.fragment.getActivity().getFragmentManager();
                SingleChoiceDialogFragment dialog = new SingleChoiceDialogFragment();
                Bundle args = new Bundle();
                args.putInt("position", input);
                dialog.setArguments(args);
                dialog.show(manager, "alert_dialog_select_important_in_others");
                break;
            }
            case 9: {
                int input = this.fragment.personalPriorityPosition;
                FragmentManager manager = this.fragment.getActivity().getFragmentManager();
                NineChoiceDialogFragment dialog = new NineChoiceDialogFragment();
                Bundle args = new Bundle();
                args.putInt("position", input);
                dialog.setArguments(args);
                dialog.show(manager, "alert_dialog_select_personal_priority");
                break;
            }
            case 8: {
                int input = this.fragment.worldViewPosition;
                FragmentManager manager = this.fragment.getActivity().getFragmentManager();
                UnblockUserHandler dialog = new UnblockUserHandler();
                Bundle args = new Bundle();
                args.putInt("position", input);
                dialog.setArguments(args);
                dialog.show(manager, "alert_dialog_select_world_view");
                break;
            }
            case 7: {
                int input = this.fragment.politicalPosition;
                FragmentManager manager = this.fragment.getActivity().getFragmentManager();
                ReportDialogHandler dialog = new ReportDialogHandler();
                Bundle args = new Bundle();
                args.putInt("position", input);
                dialog.setArguments(args);
                dialog.show(manager, "alert_dialog_select_political_views");
                break;
            }
            case 6: {
                int input = this.fragment.relationshipPosition;
                FragmentManager manager = this.fragment.getActivity().getFragmentManager();
                BlockUserHandler dialog = new BlockUserHandler();
                Bundle args = new Bundle();
                args.putInt("position", input);
                dialog.setArguments(args);
                dialog.show(manager, "alert_dialog_select_relationship_status");
                break;
            }
            case 5: {
                int input = this.fragment.sexOrientationPosition;
                FragmentManager manager = this.fragment.getActivity().getFragmentManager();
                ListSelectionHandler dialog = new ListSelectionHandler();
                Bundle args = new Bundle();
                args.putInt("position", input);
                dialog.setArguments(args);
                dialog.show(manager, "alert_dialog_select_sex_orientation");
                break;
            }
            case 4: {
                int input = this.fragment.genderPosition;
                FragmentManager manager = this.fragment.getActivity().getFragmentManager();
                GenderDialogFragment dialog = new GenderDialogFragment();
                Bundle args = new Bundle();
                args.putInt("position", input);
                dialog.setArguments(args);
                dialog.show(manager, "alert_dialog_select_gender");
                break;
            }
            case 3: {
                // The picker opens on the stored year, month and day. The chosen date goes to the
                // presenter's dateSetListener and is not handled here.
                DatePickerDialog dialog = new DatePickerDialog(
                    this.fragment.getActivity(),
                    this.fragment.dateSetListener,
                    this.fragment.year,
                    this.fragment.month,
                    this.fragment.day
                );
                // Caps the picker at the current moment, so no future date can be chosen.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                // Shown directly on the activity rather than through the FragmentManager, so
                // unlike the other branches it has no tag.
                dialog.show();
                break;
            }
            case 2: {
                int input = this.fragment.likePosition;
                FragmentManager manager = this.fragment.getActivity().getFragmentManager();
                HideContentHandler dialog = new HideContentHandler();
                Bundle args = new Bundle();
                args.putInt("position", input);
                dialog.setArguments(args);
                dialog.show(manager, "alert_dialog_select_you_like");
                break;
            }
            case 1: {
                int input = this.fragment.lookingPosition;
                FragmentManager manager = this.fragment.getActivity().getFragmentManager();
                DefaultOptionHandler dialog = new DefaultOptionHandler();
                Bundle args = new Bundle();
                args.putInt("position", input);
                dialog.setArguments(args);
                dialog.show(manager, "alert_dialog_select_you_looking");
                break;
            }
            case 0: {
                int input = this.fragment.alcoholPosition;
                FragmentManager manager = this.fragment.getActivity().getFragmentManager();
                AccountSettingsHandler dialog = new AccountSettingsHandler();
                Bundle args = new Bundle();
                args.putInt("position", input);
                dialog.setArguments(args);
                dialog.show(manager, "alert_dialog_select_alcohol_views");
                break;
            }
        }
    }
}
