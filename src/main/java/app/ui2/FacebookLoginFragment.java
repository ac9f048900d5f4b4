/*
 * The sign-up form, with an optional Facebook login that fills in the Facebook id and email. The
 * form's buttons go through ViewClickHandler, which copies the inputs into the fields here,
 * validates them and either uploads the chosen photo first or calls signUp; the upload's answer
 * comes back through ConnectHandler as continueWithToken. SignupActivity hands over the gender
 * choice (sex and modeLabel), the orientation choice (selectMode), the picker and camera results
 * (request codes 20 and 21) and permission results. A Facebook login asks for the user's id and
 * email, which DispatchAdapter stores before calling requestLogin, so an account already linked to
 * that id signs in at once. Sign-in and sign-up replies go to FacebookSignInResponseListener and
 * FacebookSignInErrorListener, which clear loading and call refreshView. The fragment is retained
 * across configuration changes.
 */
package app.ui2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util2.DispatchAdapter;
import constants.AppConstants;
import dialog.ActionListDialogFragment;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class FacebookLoginFragment extends Fragment implements AppConstants {

    public LoginButton loginButton;
    public CallbackManager callbackManager;
    public ProgressDialog progressDialog;

    // The text watchers and the reply listeners name the same inputs differently, so these hold
    // the same views: usernameInput, usernameField and usernameLayout, fullnameInput and
    // nameInput, emailInput and emailField.
    public EditText usernameInput;
    public EditText usernameField;
    public EditText usernameLayout;
    public EditText fullnameInput;
    public EditText nameInput;
    public EditText passwordInput;
    public EditText emailInput;
    public EditText emailField;
    public EditText ageInput;
    /**
     * The referral code box; signUp sends its text as the referrer.
     */
    public EditText extraInput;
    /**
     * The gender button's label, which SignupActivity sets.
     */
    public TextView modeLabel;
    public TextView orientationLabel;
    public TextView dateText;
    public View addPhotoButton;
    public View photoContainer;
    public ImageView photoView;
    public Button signUpButton;

    public DatePickerDialog.OnDateSetListener dateSetListener;

    // What ViewClickHandler copies from the inputs on a sign-up click; SignUpRequest sends them.
    public String username = "";
    public String fullname = "";
    public String password = "";
    public String email = "";
    public String extraText = "";
    public String language = "";
    public int age = 0;

    // The text watchers' copies of the inputs they check.
    public String nameText = "";
    public String usernameText = "";
    public String emailText = "";

    /**
     * Gender as picked in the gender dialog: 0 male, 1 female, 2 other.
     */
    public int sex = 0;
    /**
     * Orientation, 1-based as the orientation dialog reports it; 0 means none was chosen.
     */
    public int sexOrientation = 0;
    public int year = 2000;
    public int month = 0;
    public int day = 1;

    public String referrer = "";
    public String facebookId = "";
    public String facebookEmail = "";
    /**
     * Local path of the chosen photo, empty without one; a non-empty path makes the sign-up click
     * upload the photo first.
     */
    public String photoPath = "";
    /**
     * Camera output, set by SignupActivity before it starts the capture.
     */
    public Uri photoUri;
    /**
     * The uploaded photo's address as the upload reply gives it.
     */
    public String authToken = "";
    public String photoUrl = "";
    /**
     * The photo address SignUpRequest sends.
     */
    public String photo = "";

    /**
     * True while a sign-in or sign-up request runs.
     */
    public Boolean loading = false;
    /**
     * True while the Facebook profile is being fetched.
     */
    public Boolean progressPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        callbackManager = CallbackManager.Factory.create();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.message_loading));
        progressDialog.setCancelable(false);

        dateSetListener = new DateSetListener(this, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facebook_login, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.message_loading));
        progressDialog.setCancelable(false);

        if (loading || progressPending) {
            showProgress();
        }

        usernameInput = usernameField = usernameLayout = view.findViewById(R.id.signup_username);
        fullnameInput = nameInput = view.findViewById(R.id.signup_fullname);
        passwordInput = view.findViewById(R.id.signup_password);
        emailInput = emailField = view.findViewById(R.id.signup_email);
        ageInput = view.findViewById(R.id.signup_age);
        extraInput = view.findViewById(R.id.signup_referrer);
        modeLabel = view.findViewById(R.id.signup_gender);
        orientationLabel = view.findViewById(R.id.signup_orientation);
        dateText = view.findViewById(R.id.signup_birth_date);
        addPhotoButton = view.findViewById(R.id.signup_add_photo);
        photoContainer = view.findViewById(R.id.signup_photo_container);
        photoView = view.findViewById(R.id.signup_photo);
        signUpButton = view.findViewById(R.id.signup_button);

        usernameField.addTextChangedListener(new UsernameTextWatcher(this));
        nameInput.addTextChangedListener(new FieldValidationWatcher2(this, 0));
        emailInput.addTextChangedListener(new FieldValidationWatcher2(this, 2));

        // ViewClickHandler actions: 0 gender, 1 orientation, 2 birth date, 4 terms, 5 add photo,
        // 6 remove photo, and any other value signs up.
        modeLabel.setOnClickListener(new ViewClickHandler(this, 0));
        orientationLabel.setOnClickListener(new ViewClickHandler(this, 1));
        dateText.setOnClickListener(new ViewClickHandler(this, 2));
        view.findViewById(R.id.signup_terms).setOnClickListener(new ViewClickHandler(this, 4));
        addPhotoButton.setOnClickListener(new ViewClickHandler(this, 5));
        view.findViewById(R.id.signup_remove_photo).setOnClickListener(new ViewClickHandler(this, 6));
        signUpButton.setOnClickListener(new ViewClickHandler(this, 7));

        // A retained instance keeps its choices, so the labels and the photo are shown again.
        dateSetListener.onDateSet(null, year, month, day);
        selectMode(sexOrientation);
        showPhoto();

        loginButton = view.findViewById(R.id.signup_facebook);
        loginButton.setReadPermissions("email");
        // A successful Facebook login asks for the user's id, name and email; DispatchAdapter
        // stores them here and then calls requestLogin or ends the progress.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                progressPending = true;
                showProgress();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new DispatchAdapter(FacebookLoginFragment.this, 6));
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    /**
     * The orientation dialog's choice, through SignupActivity; 0 shows the prompt to choose.
     */
    public final void selectMode(int mode) {
        sexOrientation = mode;
        String[] choices = getResources().getStringArray(R.array.sex_orientation_choices);
        if (mode > 0 && mode <= choices.length) {
            orientationLabel.setText(choices[mode - 1]);
        } else {
            orientationLabel.setText(R.string.select_orientation);
        }
    }

    /**
     * Signs in with the Facebook id DispatchAdapter stored; the Facebook step is over, so its
     * progress flag gives way to loading.
     */
    public final void requestLogin() {
        progressPending = false;
        loading = true;
        showProgress();
        App.getInstance().addToRequestQueue(new FacebookSignInRequest(this, new FacebookSignInResponseListener(this), new FacebookSignInErrorListener(this)));
    }

    /**
     * Sends the form as ViewClickHandler copied it, with the uploaded photo's address and the
     * referral code.
     */
    public final void signUp() {
        photo = photoUrl;
        referrer = extraText;
        App.getInstance().addToRequestQueue(new SignUpRequest(this, new FacebookSignInResponseListener(this), new FacebookSignInErrorListener(this)));
    }

    /**
     * The photo upload has answered; authToken holds the photo's address when it succeeded, and
     * sign-up goes on either way.
     */
    public final void continueWithToken() {
        photoUrl = authToken;
        signUp();
    }

    /**
     * Called after each sign-in or sign-up reply: the dialog goes once nothing runs, and an email
     * from Facebook fills an empty email box.
     */
    public final void refreshView() {
        if (!loading && !progressPending) {
            hideProgress();
        }
        if (emailInput != null && emailInput.getText().length() == 0 && facebookEmail.length() > 0) {
            emailInput.setText(facebookEmail);
        }
    }

    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void dismissProgress() {
        hideProgress();
    }

    /**
     * Shows the chosen photo in place of the add button, or the add button when there is none.
     */
    public final void showPhoto() {
        if (photoPath.length() > 0) {
            photoView.setImageURI(Uri.fromFile(new File(photoPath)));
            addPhotoButton.setVisibility(View.GONE);
            photoContainer.setVisibility(View.VISIBLE);
        } else {
            addPhotoButton.setVisibility(View.VISIBLE);
            photoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo always ends up in Pictures/Beechat/PHOTO_FILE_NAME, the file the sign-up
        // click uploads: the camera writes it there, and a picked image is copied there.
        File photoFile = new File(new File(Environment.getExternalStorageDirectory(), "Pictures/Beechat"), PHOTO_FILE_NAME);
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                photoFile.getParentFile().mkdirs();
                try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(photoFile)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                    photoPath = photoFile.getPath();
                } catch (Exception e) {
                    Log.e("Signup", "copy of the picked photo failed", e);
                    Toast.makeText(getActivity(), getString(R.string.photo_load_fail), Toast.LENGTH_SHORT).show();
                }
                showPhoto();
            }
        } else if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK && photoFile.exists()) {
                photoPath = photoFile.getPath();
                showPhoto();
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the storage permission that the add-photo click asks for: granted opens the
        // source chooser, refused offers the app's settings page.
        if (requestCode == 1 && isAdded()) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ActionListDialogFragment(0).show(getActivity().getFragmentManager(), "alert_dialog_image_choose");
            } else {
                Snackbar.make(getView(), R.string.error_storage_permission, Snackbar.LENGTH_LONG)
                        .setAction(R.string.settings_label, new ViewClickHandler(this, 3))
                        .show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgress();
    }
}
