/*
 * Sends every dialog button or list click through one listener class. The constructor stores a
 * target object and an action id, and onClick switches on that id to cast the target to the
 * matching handler type and run one private method. Most methods read the checked row of the
 * AlertDialog's list and pass that index to a presenter reached through the handler's listener
 * activity. Others remove a comment, queue a blacklist request, send a report, or start camera,
 * gallery or feedback activities. The id given at construction must match the target's type, or
 * the cast in onClick fails at click time.
 */
package app.ui.click;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.login.LoginManager;

import app.ui2.BlacklistAddRequest;
import app.ui2.BlacklistErrorListener;
import app.ui2.BlockUserListener;
import app.ui2.ItemDetailFragment;
import app.ui2.ProfileFragment;
import app.ui2.AccountSettingsPresenter;

import dialog.AccountSettingsHandler;
import dialog.ActionListDialogFragment;
import dialog.BlockUserDialog;
import dialog.BlockUserHandler;
import dialog.CommentDeleteHandler;
import dialog.ConfirmDialogFragment;
import dialog.DefaultOptionHandler;
import dialog.GenderDialogFragment;
import dialog.HideContentHandler;
import dialog.ImageChooserDialog;
import dialog.ImageViewerHandler;
import dialog.ItemActionHandler;
import dialog.ListDialogFragment;
import dialog.ListSelectionHandler;
import dialog.MainActionHandler;
import dialog.MuteUserHandler;
import dialog.NineChoiceDialogFragment;
import dialog.ReasonChoiceDialogFragment;
import dialog.ReportDialog;
import dialog.ReportDialogHandler;
import dialog.SingleChoiceDialogFragment;
import dialog.UnblockUserHandler;

import java.io.File;

import constants.AppConstants;

import th.tortanix.beechat.AccountSettingsActivity;
import th.tortanix.beechat.FeedbackActivity;
import th.tortanix.beechat.MainActivity;
import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.ViewImageActivity;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Comment;
import th.tortanix.beechat.model.Image;

import app.net.CommentRemoveErrorListener;
import app.net.CommentRemoveRequest;
import app.net.CommentRemoveResponseListener;
import app.net.ApiClient;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick. Ids 0 to 20 have their own cases, and any other value goes to
     * the default handler.
     */
    public final int actionId;
    /**
     * Held as Object and cast according to the action id, so this one listener class serves many
     * unrelated dialog owners.
     */
    public final Object target;

    public DialogClickListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Each case casts the target, and for list choices also the dialog, to the type its method
        // expects. A mismatched id and target throws ClassCastException when the click arrives.
        switch (actionId) {
            case 0:     logoutUser((LoginManager) target); return;
            // The cast to AlertDialog is needed because these methods call getListView(), which
            // plain DialogInterface does not expose.
            case 1:     onAccountTypeSelected((AccountSettingsHandler) target, (AlertDialog) dialogInterface); return;
            case 2:     onDeleteComment((CommentDeleteHandler) target); return;
            case 3:     onItemOptionSelected((ItemActionHandler) target, which); return;
            case 4:     onGenderSelected((GenderDialogFragment) target, (AlertDialog) dialogInterface); return;
            case 5:     applyMainFilter((MainActionHandler) target); return;
            case 6:     onImageSourceSelected((ListDialogFragment) target, which); return;
            case 7:     onLocationSelected((SingleChoiceDialogFragment) target, (AlertDialog) dialogInterface); return;
            case 8:     onListItemSelected((ActionListDialogFragment) target, which); return;
            case 9:     onLanguageSelected((NineChoiceDialogFragment) target, (AlertDialog) dialogInterface); return;
            case 10:    onLogoutDialogConfirm((ConfirmDialogFragment) target); return;
            case 11:    onReportReasonSelected((ReasonChoiceDialogFragment) target, (AlertDialog) dialogInterface); return;
            case 12:    onReportTypeSelected((ReportDialogHandler) target, (AlertDialog) dialogInterface); return;
            case 13:    onImageActionSelected((ImageChooserDialog) target, which); return;
            case 14:    onBlockConfirmDialog((BlockUserDialog) target); return;
            case 15:    onReportTypeSelectedFromDialog((ReportDialog) target, (AlertDialog) dialogInterface); return;
            case 16:    onBlockReasonSelected((BlockUserHandler) target, (AlertDialog) dialogInterface); return;
            case 17:    onMinHighSchoolGradeSelected((ListSelectionHandler) target, (AlertDialog) dialogInterface); return;
            case 18:    onMuteDurationSelected((MuteUserHandler) target, (AlertDialog) dialogInterface); return;
            case 19:    onUnblockUserSelected((UnblockUserHandler) target, (AlertDialog) dialogInterface); return;
            case 20:    onHiddenUserSelected((HideContentHandler) target, (AlertDialog) dialogInterface); return;
            // Unknown ids end up here instead of being ignored, so for any id above 20 the target
            // must be a DefaultOptionHandler.
            default:    onDefaultOptionSelected((DefaultOptionHandler) target, (AlertDialog) dialogInterface); return;
        }
    }

    /**
     * Calls the handler's d() directly and reads no dialog state.
     */
    private void logoutUser(LoginManager handler) {
        handler.logOut();
    }

    private void onAccountTypeSelected(AccountSettingsHandler handler, AlertDialog alertDialog) {
        // getCheckedItemPosition gives the selected row of a single-choice list, or -1 when
        // nothing is checked. That value is passed on unchanged.
        int selectedIndex = alertDialog.getListView().getCheckedItemPosition();
        ((AccountSettingsPresenter) ((AccountSettingsActivity) handler.listener).contentFragment).onAccountTypeSelected(selectedIndex);
    }

    private void onDeleteComment(CommentDeleteHandler handler) {
        ImageViewerHandler listener = handler.listener;
        final int commentIndex = handler.position;
        // Reaches the fragment through the ViewImageActivity listener. The comment at the
        // handler's position is removed from the local list before the server request is built.
        final ItemDetailFragment fragment = (ItemDetailFragment) ((ViewImageActivity) listener).fragment;

        // The comment is read before the removal so its id is still available for the request
        // after the list shrinks.
        Comment comment = (Comment) fragment.comments.get(commentIndex);
        fragment.comments.remove(commentIndex);
        // The adapter is refreshed at once, so the row disappears without waiting for the request.
        fragment.commentsAdapter.notifyDataSetChanged();
        ApiClient apiClient = new ApiClient(fragment.getActivity());
        long commentId = comment.getId();
        // The error listener gets the ApiClient built above. The request goes onto the App
        // instance's request queue.
        CommentRemoveRequest request = new CommentRemoveRequest(
                new CommentRemoveResponseListener(), new CommentRemoveErrorListener(apiClient), commentId);
        App.getInstance().addToRequestQueue(request);
        Image image = fragment.item;
        // The item's count drops locally, so 7 becomes 6, and bindCounts redraws it. Neither step
        // waits for the server.
        image.setCommentsCount(image.getCommentsCount() - 1);
        fragment.bindCounts();
    }

    private void onItemOptionSelected(ItemActionHandler handler, int which) {
        // Only which == 0 runs the primary action. Every other value, including negative button
        // codes, runs the secondary action.
        if (which != 0) {
            handler.listener.setReadCount(handler.position);
        } else {
            handler.listener.setNewCount(handler.position);
        }
    }

    private void onGenderSelected(GenderDialogFragment handler, AlertDialog alertDialog) {
        int selectedIndex = alertDialog.getListView().getCheckedItemPosition();
        handler.listener.onItemSelected(selectedIndex);
    }

    /**
     * Passes the four values stored on the handler to MainActivity.applyRangeFilters in the same
     * order. The dialog itself is not read.
     */
    private void applyMainFilter(MainActionHandler handler) {
        ((MainActivity) handler.listener).applyRangeFilters(handler.firstValue, handler.secondValue, handler.thirdValue, handler.fourthValue);
    }

    private void onImageSourceSelected(ListDialogFragment handler, int which) {
        // Row 0 opens gallery selection, and any other row opens camera capture.
        if (which != 0) {
            profileFragmentImageCapture(handler);
        } else {
            profileFragmentImageSelection(handler);
        }
    }

    private void onLocationSelected(SingleChoiceDialogFragment handler, AlertDialog alertDialog) {
        // Follows the same route as the account type choice: the settings activity, then its
        // content fragment cast to AccountSettingsPresenter.
        int selectedIndex = alertDialog.getListView().getCheckedItemPosition();
        ((AccountSettingsPresenter) ((AccountSettingsActivity) handler.listener).contentFragment).onLocationSelected(selectedIndex);
    }

    private void onListItemSelected(ActionListDialogFragment handler, int which) {
        // Row 0 calls onFirstItemSelected, and any other index calls onSecondItemSelected.
        if (which != 0) {
            handler.listener.onSecondAction();
        } else {
            handler.listener.onFirstAction();
        }

    }

    private void onLanguageSelected(NineChoiceDialogFragment handler, AlertDialog alertDialog) {
        int selectedIndex = alertDialog.getListView().getCheckedItemPosition();
        ((AccountSettingsPresenter) ((AccountSettingsActivity) handler.listener).contentFragment).onLanguageSelected(selectedIndex);
    }

    private void onLogoutDialogConfirm(ConfirmDialogFragment handler) {
        // Forwards the position stored on the dialog fragment, not the clicked button index.
        handler.listener.onPositionSelected(handler.position);
    }

    private void onReportReasonSelected(ReasonChoiceDialogFragment handler, AlertDialog alertDialog) {
        int position = alertDialog.getListView().getCheckedItemPosition();
        long userId;
        // Options 4 and 5 are handled by the feedback screen instead of the listener
        if (position == 4 || position == 5) {
            // With no arguments bundle, the reported user id falls back to 0. A bundle without the
            // key also gives 0 through getLong's default.
            if (handler.getArguments() != null) {
                Bundle bundle = handler.getArguments();
                userId = bundle.getLong("reportedUserId", 0L);
            } else {
                userId = 0L;
            }

            // Row 4 maps to the child_safety feedback type and row 5 to report_user. The trailing
            // 0 is passed to createIntent unchanged.
            handler.startActivity(FeedbackActivity.createIntent(handler.getActivity(), position == 4 ? "child_safety" : "report_user",
                    userId, 0));
        } else {
            // Any other row, including -1 when nothing is checked, goes to onChoiceSelected
            // together with the fragment's stored position.
            handler.listener.onChoiceSelected(handler.position, position);
        }

    }

    private void onReportTypeSelected(ReportDialogHandler handler, AlertDialog alertDialog) {
        int listItemSelected = alertDialog.getListView().getCheckedItemPosition();
        ((AccountSettingsPresenter) ((AccountSettingsActivity) handler.listener).contentFragment).onReportTypeSelected(listItemSelected);
    }

    private void onImageActionSelected(ImageChooserDialog handler, int which) {
        // Index 0 calls onFirstOptionSelected, 1 calls onSecondOptionSelected, and any other value
        // calls onOtherOptionSelected.
        if (which != 0) {
            if (which != 1) {
                handler.callback.pickVideoFromGallery();
                return;
            }
            handler.callback.takePhoto();
            return;
        }
        handler.callback.pickImageFromGallery();
    }

    private void onBlockConfirmDialog(BlockUserDialog handler) {
        ProfileActivity activity = (ProfileActivity) handler.listener;
        ProfileFragment fragment = (ProfileFragment) activity.contentFragment;
        // The fragment is marked as loading and progress is shown before the request is queued, so
        // progress is visible while the request is pending.
        fragment.loading = Boolean.TRUE;
        fragment.showProgress();
        // The fragment goes to the request and to both listeners. BlockUserListener receives the
        // response and BlacklistErrorListener the error.
        BlacklistAddRequest request = new BlacklistAddRequest(fragment, new BlockUserListener(fragment),
                new BlacklistErrorListener(fragment));
        App.getInstance().addToRequestQueue(request);
    }

    private void onReportTypeSelectedFromDialog(ReportDialog handler, AlertDialog alertDialog) {
        int position = alertDialog.getListView().getCheckedItemPosition();
        ProfileFragment fragment = (ProfileFragment) ((ProfileActivity) handler.listener).contentFragment;
        // Unlike onReportReasonSelected, the reported id comes from the loaded profile, not from
        // fragment arguments.
        if (position == 4 || position == 5) {
            fragment.startActivity(FeedbackActivity.createIntent(fragment.getActivity(), position == 4 ?
                    "child_safety" : "report_user", fragment.profile.getId(), 0));
        } else if (position >= 0) {
            ApiClient apiClient = new ApiClient(fragment.getActivity());
            apiClient.sendReport(position, fragment.profile.getId());
        }

    }

    private void profileFragmentImageCapture(ListDialogFragment handler) {
        ProfileFragment fragment = (ProfileFragment) ((ProfileActivity) handler.listener).contentFragment;
        String fileName = AppConstants.PHOTO_FILE_NAME;
        // The two branches differ only at the end. pickSource 0 starts capture with request code
        // 5, while any other value adds intent flag 1 and uses request code 6.
        if (fragment.pickSource == 0) {
            try {
                Intent start = new Intent("android.media.action.IMAGE_CAPTURE");
                // The photo goes into a fixed Pictures subfolder of external storage, which is
                // created if absent. The file name comes from AppConstants.photoFileName.
                File photoPath = new File(Environment.getExternalStorageDirectory(), "Pictures/Beechat");
                if (!photoPath.exists()) {
                    photoPath.mkdirs();
                }
                File photoFile = new File(photoPath, fileName);
                // The content URI from the app's FileProvider is stored on the fragment and also
                // passed as the output extra, so the camera writes to that file.
                fragment.photoUri = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".fileprovider", photoFile);
                // A check result other than 0 triggers a CAMERA permission request with request
                // code 0.
                int permissionCheck = ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.CAMERA");
                if (permissionCheck != 0) {
                    ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{"android.permission.CAMERA"}, 0);
                    return;
                }
                start.putExtra("output", fragment.photoUri);
                fragment.startActivityForResult(start, 5);
                return;
            } catch (Exception e) {
                // Any exception while building the folder, URI or intent is caught here and
                // reported only as a toast.
                Toast.makeText(fragment.getActivity(), "Error occured. Please try again later.", 0).show();
                return;
            }
        }
        try {
            Intent start = new Intent("android.media.action.IMAGE_CAPTURE");
            File photoPath = new File(Environment.getExternalStorageDirectory(), "Pictures/Beechat");
            if (!photoPath.exists()) {
                photoPath.mkdirs();
            }
            File photoFile = new File(photoPath, fileName);
            fragment.photoUri = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".fileprovider", photoFile);
            int permissionCheck = ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.CAMERA");
            if (permissionCheck != 0) {
                ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{"android.permission.CAMERA"}, 0);
                return;
            }
            start.putExtra("output", fragment.photoUri);
            // Adds intent flag 1 before launching; only this branch sets it.
            start.addFlags(1);
            fragment.startActivityForResult(start, 6);
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), "Error occured. Please try again later.", 0).show();
        }
    }

    private void onBlockReasonSelected(BlockUserHandler handler, AlertDialog alertDialog) {
        int selectedIndex = alertDialog.getListView().getCheckedItemPosition();
        ((AccountSettingsPresenter) ((AccountSettingsActivity) handler.listener).contentFragment).onBlockReasonSelected(selectedIndex);
    }

    private void onMinHighSchoolGradeSelected(ListSelectionHandler handler, AlertDialog alertDialog) {
        int selectedIndex = alertDialog.getListView().getCheckedItemPosition();
        // The checked index is shifted by one so the first row means grade 1. Row 2 becomes grade
        // 3, and an unchecked list (-1) gives 0.
        int selectedGrade = selectedIndex + 1;
        handler.listener.onPositionChanged(selectedGrade);
    }

    private void profileFragmentImageSelection(ListDialogFragment handler) {
        ProfileFragment fragment = (ProfileFragment) ((ProfileActivity) handler.listener).contentFragment;
        // Both branches show the same gallery chooser with the same title resource. They differ
        // only in the request code: 1 when pickSource is 0, and 2 otherwise.
        if (fragment.pickSource == 0) {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            Intent intentPet = Intent.createChooser(intent, fragment.getText(2131952231));
            fragment.startActivityForResult(intentPet, 1);
            return;
        }
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent intentPet = Intent.createChooser(intent, fragment.getText(2131952231));
        fragment.startActivityForResult(intentPet, 2);
    }

    private void onMuteDurationSelected(MuteUserHandler handler, AlertDialog alertDialog) {
        // Passes the raw checked index, possibly -1, to the settings presenter without checking
        // it.
        int selectedIndex = alertDialog.getListView().getCheckedItemPosition();
        ((AccountSettingsPresenter) ((AccountSettingsActivity) handler.listener).contentFragment).onMuteDurationSelected(selectedIndex);
    }

    private void onUnblockUserSelected(UnblockUserHandler handler, AlertDialog alertDialog) {
        // Same presenter route as the other settings choices. Only the presenter method differs.
        int selectedIndex = alertDialog.getListView().getCheckedItemPosition();
        ((AccountSettingsPresenter) ((AccountSettingsActivity) handler.listener).contentFragment).onUnblockUserSelected(selectedIndex);
    }

    private void onHiddenUserSelected(HideContentHandler handler, AlertDialog alertDialog) {
        int selectedIndex = alertDialog.getListView().getCheckedItemPosition();
        ((AccountSettingsPresenter) ((AccountSettingsActivity) handler.listener).contentFragment).onHiddenUserSelected(selectedIndex);
    }

    private void onDefaultOptionSelected(DefaultOptionHandler handler, AlertDialog alertDialog) {
        // Reached for any action id above 20. As with the other settings choices, the raw checked
        // index goes to the presenter.
        int selectedIndex = alertDialog.getListView().getCheckedItemPosition();
        ((AccountSettingsPresenter) ((AccountSettingsActivity) handler.listener).contentFragment).onDefaultOptionSelected(selectedIndex);
    }

}
