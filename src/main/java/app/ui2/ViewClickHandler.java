/*
 * Handles clicks on FacebookLoginFragment's sign-up form, and the action value decides what a
 * click does. The default action copies every input into the fragment and validates the fields in
 * a fixed order. It then either uploads a photo before sign-up or calls signUp directly. The
 * numbered actions open the gender, orientation and birth date pickers, the app settings page, or
 * the terms page. One more opens the image source chooser after a storage permission check, and
 * another clears the chosen photo. All state lives on the fragment, so each click reads and writes
 * the fragment's fields in place.
 */
package app.ui2;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import constants.AppConstants;
import app.net.AppHelpers;
import dialog.ActionListDialogFragment;
import dialog.GenderDialogFragment;
import dialog.ListSelectionHandler;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import th.tortanix.beechat.R;
import th.tortanix.beechat.WebViewActivity;
import th.tortanix.beechat.app.App;

public final class ViewClickHandler implements View.OnClickListener {

    /**
     * Fixed per instance. Values 0 to 6 pick a helper action, and any other value runs the sign-up
     * path.
     */
    public final int action;
    public final FacebookLoginFragment fragment;

    public ViewClickHandler(FacebookLoginFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            default: {
                // Inputs are copied first, so the checks below and the later signUp or upload
                // callback all see the text as it was at the moment of the click.
                fragment.username = fragment.usernameInput.getText().toString();
                fragment.fullname = fragment.fullnameInput.getText().toString();
                fragment.password = fragment.passwordInput.getText().toString();
                fragment.email = fragment.emailInput.getText().toString();
                fragment.extraText = fragment.extraInput.getText().toString();
                fragment.language = Locale.getDefault().getLanguage();
                // An empty age box leaves fragment.age at its previous value, and the age checks
                // below then judge that value.
                if (fragment.ageInput.getText().toString().length() > 0) {
                    fragment.age = Integer.parseInt(fragment.ageInput.getText().toString());
                }

                // Old errors are cleared so that only this click's first failure is shown.
                fragment.usernameInput.setError(null);
                fragment.fullnameInput.setError(null);
                fragment.passwordInput.setError(null);
                fragment.emailInput.setError(null);

                Boolean validated = true;
                AppHelpers helpers = new AppHelpers();
                // The checks form one else-if chain. The first failure wins and later fields go
                // unchecked, so at most one message appears per click.
                if (fragment.username.length() == 0) {
                    fragment.usernameInput.setError(fragment.getString(R.string.error_field_required));
                    validated = false;
                } else if (fragment.username.length() < 5) {
                    fragment.usernameInput.setError(fragment.getString(R.string.error_username_length_short));
                    validated = false;
                } else if (!AppHelpers.isValidUsername(fragment.username)) {
                    fragment.usernameInput.setError(fragment.getString(R.string.error_username_invalid));
                    validated = false;
                } else if (fragment.fullname.length() == 0) {
                    fragment.fullnameInput.setError(fragment.getString(R.string.error_field_required));
                    validated = false;
                } else if (fragment.fullname.length() < 2) {
                    fragment.fullnameInput.setError(fragment.getString(R.string.error_name_length_short));
                    validated = false;
                } else if (fragment.password.length() == 0) {
                    fragment.passwordInput.setError(fragment.getString(R.string.error_field_required));
                    validated = false;
                } else if (fragment.password.length() < 6) {
                    fragment.passwordInput.setError(fragment.getString(R.string.error_password_length_short));
                    validated = false;
                } else if (!AppHelpers.isValidLowerUsername(fragment.password)) {
                    fragment.passwordInput.setError(fragment.getString(R.string.error_username_invalid));
                    validated = false;
                } else if (fragment.email.length() == 0) {
                    fragment.emailInput.setError(fragment.getString(R.string.error_field_required));
                    validated = false;
                } else if (!AppHelpers.isValidEmail(fragment.email)) {
                    fragment.emailInput.setError(fragment.getString(R.string.error_username_invalid));
                    validated = false;
                } else if (fragment.age == 0) {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.empty_age), Toast.LENGTH_SHORT).show();
                    validated = false;
                } else if (fragment.age < 17) {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.under_age), Toast.LENGTH_SHORT).show();
                    validated = false;
                } else if (fragment.age > 110) {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.super_age), Toast.LENGTH_SHORT).show();
                    validated = false;
                } else if (fragment.sexOrientation == 0) {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.empty_sex_orientation), Toast.LENGTH_SHORT).show();
                    validated = false;
                }

                if (validated) {
                    // A non-empty photoPath sends the photo upload first and leaves the next step
                    // to ConnectHandler with action 11. An empty path signs up at once.
                    if (fragment.photoPath.length() != 0) {
                        fragment.loading = true;

                        fragment.showProgress();

                        // The upload reads AppConstants.PHOTO_FILE_NAME from a fixed folder under
                        // external storage.
                        File imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures/Beechat", AppConstants.PHOTO_FILE_NAME);

                        OkHttpClient client = new OkHttpClient();
                        RequestBody requestBody = null;
                        try {

                            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                            multipartBuilder.setType(MultipartBody.FORM);
                            multipartBuilder.addFormDataPart("accountId", Long.toString(App.getInstance().getId()));
                            multipartBuilder.addFormDataPart("accessToken", App.getInstance().getAccessToken());

                            // If the file is absent, the form still goes out with only the account
                            // fields.
                            if (imageFile.exists()) {
                                multipartBuilder.addFormDataPart("uploaded_file", imageFile.getName(), RequestBody.create(imageFile, MediaType.parse("image/jpeg")));
                            }

                            requestBody = multipartBuilder.build();
                            // request
                            final Request.Builder requestBuilder = new Request.Builder()
                                    .url(App.apiUrl("https://service.example/api/v2/method/account.uploadPhoto.inc.php"))
                                    .addHeader("Accept", "application/json")
                                    .post(requestBody);
                            // client
                            Call call = client.newCall(requestBuilder.build());
                            // enqueue runs the call off the main thread and reports the outcome to
                            // ConnectHandler with action 11.
                            call.enqueue(new ConnectHandler(fragment, 11));

                        } catch (Exception e) {
                            // Only exceptions thrown while building or queuing the call land here.
                            // The progress view is hidden only if the fragment is still attached.
                            Log.e("uploadFile", "exception", e);
                            if (fragment.isAdded())
                                fragment.hideProgress();
                        }
                    } else {
                        fragment.loading = true;

                        fragment.showProgress();
                        fragment.signUp();
                    }
                }

                break;
            }
            case 0: {
                int gender = fragment.sex;
                android.app.FragmentManager fm = fragment.getActivity().getFragmentManager();
                GenderDialogFragment dialogFragment = new GenderDialogFragment();
                Bundle args = new Bundle();
                // The current gender is passed to the dialog as its preselected position.
                args.putInt("position", gender);
                dialogFragment.setArguments(args);
                dialogFragment.show(fm, "alert_dialog_select_gender");
                break;
            }
            case 1: {
                int sexOrientation = fragment.sexOrientation;
                android.app.FragmentManager fm = fragment.getActivity().getFragmentManager();
                ListSelectionHandler dialogFragment = new ListSelectionHandler();
                Bundle args = new Bundle();
                // The current orientation is passed as the preselected position, in the same way
                // as for gender.
                args.putInt("position", sexOrientation);
                dialogFragment.setArguments(args);
                dialogFragment.show(fm, "alert_dialog_select_sex_orientation");
                break;
            }
            case 2: {
                DatePickerDialog pickerDialog = new DatePickerDialog(fragment.getActivity(), fragment.dateSetListener, fragment.year, fragment.month, fragment.day);
                // Capping the picker at the current time stops a future birth date from being
                // chosen. The picker opens at the fragment's stored year, month and day.
                pickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                pickerDialog.show();
                break;
            }
            case 3: {
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + fragment.getActivity().getPackageName()));
                // Request code 10001 lets the fragment tell the return from the settings screen
                // apart from its other results. The toast tells the user why the settings page
                // opened.
                fragment.startActivityForResult(i, 10001);

                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.grant_permissions_mesg), Toast.LENGTH_SHORT).show();

                break;
            }
            case 4: {
                Intent i = new Intent(fragment.getActivity(), WebViewActivity.class);
                i.putExtra("url", "https://service.example/policies/terms.html");
                i.putExtra("title", fragment.getText(R.string.term));
                fragment.startActivity(i);
                break;
            }
            case 5: {
                // Without the storage permission, a permission request with code 1 is raised and
                // the chooser does not open, so the user must click again once the permission is
                // granted.
                if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    if (ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(fragment.getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    } else {
                        ActivityCompat.requestPermissions(fragment.getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    }
                } else {
                    android.app.FragmentManager fm = fragment.getActivity().getFragmentManager();
                    ActionListDialogFragment dialogFragment = new ActionListDialogFragment(0);
                    dialogFragment.show(fm, "alert_dialog_image_choose");
                }
                break;
            }
            case 6: {
                // Clearing both the path and the url and swapping the two views returns the form
                // to its no-photo state.
                fragment.photoPath = "";
                fragment.photoUrl = "";
                fragment.addPhotoButton.setVisibility(View.VISIBLE);
                fragment.photoContainer.setVisibility(View.GONE);
                break;
            }
        }
    }
}
