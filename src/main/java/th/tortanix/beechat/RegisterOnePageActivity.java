/*
 * Collects a new user's profile on one screen (name, date of birth, sex orientation, gender, photo
 * and terms acceptance) and sends it as a registration request. onCreate fills fields from the
 * signed-in Firebase user or from Intent extras, restores picker state written by
 * onSaveInstanceState, then wires each control to a RegisterClickListener whose integer picks the
 * action. For photos, the camera or file picker result reaches a RegisterResultHandler,
 * openCropImage decodes a downscaled Bitmap, and uploadPhoto posts the file at photo_path. Picker
 * choices live in the dob and sexOri fields and updateTexts redraws them; setLoading and showError
 * report progress and failure.
 */
package th.tortanix.beechat;

import androidx.core.view.WindowCompat;
import androidx.core.view.ViewCompat;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.activity.result.contract.ActivityResultContracts;

import com.android.volley.DefaultRetryPolicy;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mikhaellopez.circularimageview.CircularImageView;

import app.image.NsfwChecker;
import app.net.AppHelpers;
import app.support.DispatchHolder;


import app.ui2.CallbackDispatcher2;
import app.ui2.RegisterClickListener;
import app.ui2.RegisterRequest;
import app.ui2.RegisterResultHandler;

import app.tasks.TransportTask;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import tasks.TaskRunner;

import base.BaseActivity;

import th.tortanix.beechat.app.App;

public class RegisterOnePageActivity extends BaseActivity {

    // Form fields
    public EditText f_name;
    public EditText f_surname;
    public TextView f_email;
    public Button f_dob;
    public Button f_sexorient;
    public RadioGroup f_sex;
    public CheckBox f_terms;
    public TextView f_error;
    public Button f_submit;
    public ScrollView f_scrollview;
    public CircularImageView f_photo;

    // State
    public String email = "";
    /**
     * Firebase uid of the current user; cleared again when a line_token extra is present.
     */
    public String ai = "";
    /**
     * Filled from the line_token extra; when non-empty it replaces the Firebase identity, changes
     * the email label and fixes the generated username base in registerAccount.
     */
    public String line_uid = "";
    /**
     * Date-of-birth parts and computed age; dobYr equal to DEFAULT_VALUE means no date has been
     * picked, which is what updateTexts checks.
     */
    public int dobDay = DEFAULT_VALUE;
    public int dobMth = DEFAULT_VALUE;
    public int dobYr = DEFAULT_VALUE;
    public int dobAge = DEFAULT_VALUE;
    /**
     * 1 to 4 index the choices in updateTexts; any other value, including DEFAULT_VALUE, shows the
     * prompt text instead.
     */
    public int sexOri = DEFAULT_VALUE;
    /**
     * Set only through setLoading, together with the submit button's enabled state.
     */
    public boolean running = false;
    /**
     * Saved and restored under the key locationAsked.
     */
    public boolean perm_asked = false;
    /**
     * Absolute path of the chosen photo file, empty when there is none; uploadPhoto reads from it
     * and clearPhoto resets it.
     */
    public String photo_path = "";
    public String camera_file = "";  // filename only, retrieved from savedInstanceState on rotate
    public int loopster = 0;

    // Activity Result Launchers
    public final ActivityResultLauncher takeshot_result =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RegisterResultHandler(this, 0));

    // Camera photo handler
    public final ActivityResultLauncher getCameraPhoto =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RegisterResultHandler(this, 2));

    /**
     * Launchers are created as fields, so registration happens during construction, before the
     * activity starts, as registerForActivityResult requires; each pairs a contract with a
     * RegisterResultHandler whose integer selects the branch that handles that result.
     */
    public final ActivityResultLauncher filePicker =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new RegisterResultHandler(this, 5));

    public final ActivityResultLauncher requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new RegisterResultHandler(this, 6));

    @Override
    public final boolean isFullScreenAllowed() {
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_one_page);
        // With decor fitting off, content draws under the system bars, so insets are passed to the
        // scroll view's listener below.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Apply window insets to ScrollView
        f_scrollview = findViewById(R.id.regop_scrollview);
        ViewCompat.setOnApplyWindowInsetsListener(f_scrollview, new CallbackDispatcher2(15));

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();

        if (currentUser != null) {
            email = currentUser.getEmail() != null ? currentUser.getEmail() : "";
            ai = currentUser.getUid();
        }

        // The extra only applies when Firebase supplied no email, so a Firebase email wins.
        if (getIntent().getStringExtra("email") != null && email.length() == 0) {
            email = getIntent().getStringExtra("email");
        }
        // The line_token path wipes the Firebase email and uid and nulls currentUser, so the
        // display-name prefill below is skipped.
        if (getIntent().getStringExtra("line_token") != null) {
            line_uid = getIntent().getStringExtra("line_token");
            email = "";
            ai = "";
            currentUser = null;
        }

        CircularImageView p = findViewById(R.id.regop_circular_photo);
        f_photo = p;
        EditText et = findViewById(R.id.regop_firstname);
        f_name = et;
        EditText et2 = findViewById(R.id.regop_surname);
        f_surname = et2;
        TextView tv = findViewById(R.id.regop_email);
        f_email = tv;
        TextView tv2 = findViewById(R.id.regop_error);
        f_error = tv2;
        Button b = findViewById(R.id.regop_dob);
        f_dob = b;
        Button b2 = findViewById(R.id.regop_sexori);
        f_sexorient = b2;
        Button b3 = findViewById(R.id.regop_submit);
        f_submit = b3;
        RadioGroup r = findViewById(R.id.regop_gender);
        f_sex = r;
        CheckBox cb = findViewById(R.id.regop_tnc);
        f_terms = cb;

        f_email.setText(email);

        if (currentUser != null) {
            if (currentUser.getDisplayName() != null) {
                f_name.setText(currentUser.getDisplayName().trim());
            }
        }

        // On the line_token path the email label shows a fixed string and the name comes from the
        // fullname extra.
        if (line_uid.length() > 0) {
            f_email.setText(R.string.loged_in_with_line);

            String fullname = getIntent().getStringExtra("fullname");
            if (fullname != null) {
                f_name.setText(fullname.trim());
            }
        }

        // Restore state after rotation
        if (savedInstanceState != null) {
            dobDay = savedInstanceState.getInt("dobDay");
            dobMth = savedInstanceState.getInt("dobMonth");
            dobYr = savedInstanceState.getInt("dobYear");
            dobAge = savedInstanceState.getInt("age");
            sexOri = savedInstanceState.getInt("sexOrientation");
            photo_path = savedInstanceState.getString("photoPath", "");
            camera_file = savedInstanceState.getString("cameraFileName", "");
            perm_asked = savedInstanceState.getBoolean("locationAsked");
        }
        // Runs after the restore so both picker buttons show the restored values.
        updateTexts();

        // Load existing photo if we have one
        if (photo_path.length() > 0 && new File(photo_path).exists()) {
            final File imgFile = new File(photo_path);
            f_photo.setImageURI(Uri.fromFile(imgFile));
        }

        // One listener instance serves both the photo and the remove-photo control.
        RegisterClickListener fcliarr = new RegisterClickListener(this, 2);
        f_photo.setOnClickListener(fcliarr);
        findViewById(R.id.regop_remphoto).setOnClickListener(fcliarr);

        // DOB picker
        f_dob.setOnClickListener(new RegisterClickListener(this, 3));

        // Sex orientation picker
        f_sexorient.setOnClickListener(new RegisterClickListener(this, 4));

        // Submit
        f_submit.setOnClickListener(new RegisterClickListener(this, 5));

        findViewById(R.id.regop_omlink_ppc).setOnClickListener(new RegisterClickListener(this, 6));

        // Terms and conditions
        findViewById(R.id.txt_tnc).setOnClickListener(new RegisterClickListener(this, 0));
        findViewById(R.id.ip_tnc).setOnClickListener(new RegisterClickListener(this, 1));
    }

    /**
     * Keys written here are the ones onCreate reads back after recreation.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("dobDay", dobDay);
        outState.putInt("dobMonth", dobMth);
        outState.putInt("dobYear", dobYr);
        outState.putInt("age", dobAge);
        outState.putInt("sexOrientation", sexOri);
        outState.putString("photoPath", photo_path);
        outState.putString("cameraFileName", camera_file);
        outState.putBoolean("locationAsked", perm_asked);
    }

    // --- Photo ---

    public final void openCamera() {
        // Builds a unique JPEG name from the current time, makes a File for it in
        // RegisterActivity.getCameraDir, turns it into a content Uri and asks a camera app to
        // write the image there, with the result going to getCameraPhoto. Any exception is logged
        // and shown as photo_int_err.
        try {
            // Store only the filename so it survives Activity recreation on rotation
            camera_file = "beechat_cam_" + System.currentTimeMillis() + ".jpg";
            final File imgcam = new File(RegisterActivity.getCameraDir(this), camera_file);
            final Uri uri = FileProvider.getUriForFile(this, "th.tortanix.beechat.fileprovider", imgcam);
            final Intent get_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            get_camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Grants the camera app read and write access to the Uri so it can write the output
            // file.
            get_camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getCameraPhoto.launch(get_camera);
        } catch (Exception e) {
            Log.e("RegisterOnePage", "openCamera", e);
            showError(getString(R.string.photo_int_err));
        }
    }

    /**
     * Hides any earlier error, then reads the image twice: once for its bounds only, then for
     * pixels with a power-of-two inSampleSize. A null Bitmap, from a failed stream or undecodable
     * data, shows photo_load_fail and stops; otherwise the Bitmap is handed to l_2.f along with a
     * DispatchHolder.
     */
    public final void openCropImage(final Uri imageUri) {
        f_error.setVisibility(View.GONE);
        Bitmap bmp = null;
        try {
            // Read the bounds first, then decode with a power-of-two sample size
            BitmapFactory.Options opts = new BitmapFactory.Options();
            int scale = 1;
            opts.inJustDecodeBounds = true;
            // Each decode opens a fresh stream because the first one is consumed;
            // try-with-resources closes both.
            try (InputStream is = getContentResolver().openInputStream(imageUri)) {
                BitmapFactory.decodeStream(is, null, opts);
            }
            // Stops as soon as one more halving would take both sides below 1024, then decodes at
            // the current scale. A 4000x3000 image fails at next=2 (2000), passes at next=4 (1000
            // and 750), and decodes with inSampleSize 2 to about 2000x1500. A 1500x1000 image
            // decodes at full size.
            while (true) {
                int next = scale * 2;
                if (opts.outWidth / next < 1024 && opts.outHeight / next < 1024) {
                    BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
                    decodeOpts.inSampleSize = scale;
                    Bitmap decoded;
                    try (InputStream is = getContentResolver().openInputStream(imageUri)) {
                        decoded = BitmapFactory.decodeStream(is, null, decodeOpts);
                    }
                    bmp = decoded;
                    break;
                }
                scale = next;
            }
        } catch (Exception e) {
            Log.e("RegisterOnePage", "decodeScaled", e);
        }
        if (bmp == null) {
            showError(getString(R.string.photo_load_fail));
            return;
        }
        NsfwChecker.check(bmp, new DispatchHolder(6, this, bmp, false));
    }

    /**
     * Posts the file at photo_path as the multipart part uploaded_file, typed image/jpeg, together
     * with accountId and accessToken fields. The call is queued asynchronously and its outcome
     * goes to the w_2 callback; loading is switched on here and never off, so ending it is left to
     * that callback side.
     */
    public final void uploadPhoto() {
        setLoading(true);

        File imgpath = new File(photo_path);

        // 30 seconds to connect and 60 each to write and read, which gives larger photos time to
        // upload.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("accountId", "0")
                .addFormDataPart("accessToken", "")
                .addFormDataPart("uploaded_file", imgpath.getName(), RequestBody.create(imgpath, MediaType.parse("image/jpeg")))
                .build();

        String url = "https://app.example/api/v2/method/account.uploadPhoto.inc.php";

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(App.apiUrl(url))
                .addHeader("Accept", "application/json")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("RegisterOnePage", "uploadPhoto", e);
                runOnUiThread(new TaskRunner(12, RegisterOnePageActivity.this, ""));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String photoUrl = "";
                String respBody = AppHelpers.bodyText(response);
                try {
                    JSONObject json = new JSONObject(respBody);
                    if (!json.optBoolean("error", true)) {
                        photoUrl = json.optString("lowPhotoUrl", "");
                    }
                } catch (Throwable t) {
                    Log.e("RegisterOnePage", "uploadPhoto: " + respBody, t);
                }
                runOnUiThread(new TaskRunner(12, RegisterOnePageActivity.this, photoUrl));
            }
        });
    }

    // --- Web pages ---

    public final void openHoliday(CharSequence title, String url) {
        // The url and title go in as the extras named url and title.
        Intent it = new Intent(this, WebViewActivity.class);
        it.putExtra("url", url);
        it.putExtra("title", title);
        startActivity(it);
    }

    // --- Utilities ---

    public final void clearPhoto() {
        // With photo_path empty, onCreate also skips reloading a photo after recreation; the
        // bitmap is cleared before the placeholder drawable is set.
        photo_path = "";
        f_photo.setImageBitmap(null);
        f_photo.setImageResource(R.drawable.no_photo);
    }

    /**
     * Builds a generated username and a random password, then queues a RegisterRequest carrying
     * them along with the supplied username and password; the reply goes to RegisterResultHandler
     * mode 1.
     */
    public final void registerAccount(@NonNull String username, @NonNull String password) {
        String genName = email;
        if (email.contains("@")) {
            genName = email.substring(0, email.indexOf('@'));
        }
        if (line_uid.length() > 0) {
            genName = "line";
        }
        // Worked example: local part John.Doe becomes johndoe, which starts with a letter so gets
        // no prefix, then gains a suffix from 1000 to 9999, such as johndoe4821. A base of 9abc
        // becomes bc9abc, and an empty base becomes bc.
        String gen = genName.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
        if (gen.isEmpty() || !java.lang.Character.isLetter(gen.charAt(0))) {
            gen = "bc" + gen;
        }
        // The cut happens before the four-digit suffix, so the name is at most 20 characters long.
        if (gen.length() > 16) gen = gen.substring(0, 16);
        gen = gen + (new SecureRandom().nextInt(9000) + 1000);

        String genPass;
        // 20 characters drawn from 36 lowercase letters and digits using SecureRandom.
        Random rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 20; i++) {
            sb.append(str.charAt(rnd.nextInt(str.length())));
        }
        genPass = sb.toString();

        TransportTask transportTask = new TransportTask(this, username, password, 5);
        RegisterRequest registerRequest = new RegisterRequest(this, transportTask, new RegisterResultHandler(this, 1), gen, genPass, username, password);
        // 30-second timeout, zero retries and backoff multiplier 1.0, so a slow response fails
        // once rather than being sent again.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30L), 0, 1.0f);
        registerRequest.setRetryPolicy(defaultRetryPolicy);

        App.getInstance().addToRequestQueue(registerRequest);
    }

    /**
     * Keeps running and the submit button in step, so a disabled button blocks a second submit
     * while a request is pending.
     */
    public final void setLoading(boolean d) {
        running = d;
        f_submit.setEnabled(!d);
        if (d) {
            showProgress();
        } else {
            dismissProgress();
        }
    }

    /**
     * Null or empty text is ignored and leaves any current error shown. The scroll is posted so it
     * runs after layout has included the newly visible error, and it returns the form to the top.
     */
    public final void showError(String text) {
        if (TextUtils.isEmpty(text)) return;
        f_error.setText(text);
        f_error.setVisibility(View.VISIBLE);
        f_scrollview.post(() -> f_scrollview.smoothScrollTo(0, 0));
    }

    // --- Picker helpers ---

    public final android.widget.Spinner createSpinner(ArrayList<String> items) {
        // Zero width with weight 1 gives each spinner an equal share of a horizontal LinearLayout;
        // the parent must be a LinearLayout for these params to apply, and the margins are 8
        // pixels on each side.
        android.widget.Spinner sp = new android.widget.Spinner(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
            android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        lp.setMargins(8, 0, 8, 0);
        sp.setLayoutParams(lp);
        return sp;
    }

    public final void updateTexts() {
        if (dobYr != DEFAULT_VALUE) {
            String mnt;
            // The shown year is dobYr plus the system_calendar_gap integer resource, so stored and
            // displayed years differ by that offset; the format arguments are day, month, shifted
            // year and age.
            mnt = String.format(Locale.US, getString(R.string.dob_day_mth_year_age),
                dobDay, dobMth, dobYr + getResources().getInteger(
                    R.integer.system_calendar_gap),
                dobAge);
            f_dob.setText(mnt);
        } else {
            f_dob.setText(R.string.dob_apply);
        }

        // sexOri 1 maps to choice[0]; for example, 3 shows the third string, and 0 or 5 show the
        // prompt.
        if (sexOri < 1 || sexOri > 4) {
            f_sexorient.setText(getText(R.string.sex_o_select));
        } else {
            String[] choice = new String[]{
                getString(R.string.sex_o_I_am_male),
                getString(R.string.sex_o_I_am_female),
                getString(R.string.sex_o_I_am_trans),
                getString(R.string.sex_o_I_am_les_gay)
            };
            f_sexorient.setText(choice[sexOri - 1]);
        }
    }

    /**
     * Zero stands for unset in the date and orientation fields, and it matches what Bundle.getInt
     * returns for a missing key.
     */
    public static final int DEFAULT_VALUE = 0;
}
