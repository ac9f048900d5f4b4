/*
 * Multi-step sign-up screen: a pager of five pages (account form, photo, birth date, gender and
 * orientation, location), with dots under it and back and next buttons. The account form's own
 * button checks the form and moves on; the next button checks the photo, birth-date and gender
 * steps, and on the last page it uploads the photo and sends the sign-up. The pager adapter stores
 * each page's widgets in this activity's fields as it builds the page. The profile photo is kept
 * as a file in the activity's photo directory and is referred to by its file name.
 */
package th.tortanix.beechat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.location.LocationServices;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import app.image.NsfwChecker;
import app.insets.SystemBarInsets;
import app.support.DispatchHolder;
import app.ui2.PageChangeListener;
import app.ui2.PhotoSourceDialogListener;
import app.ui2.RegisterClickListener2;
import app.ui2.TutorialPagerAdapter;
import app.util2.DispatchAdapter;
import base.BaseActivity;

public class RegisterActivity extends BaseActivity {
    /**
     * Request codes of the gallery pick and the camera shot that PhotoSourceDialogListener starts.
     */
    public static final int PICK_PHOTO = 20;
    public static final int TAKE_PHOTO = 21;
    /**
     * Request codes of the storage and location permission requests that RegisterButtonListener
     * makes.
     */
    public static final int STORAGE_PERMISSION = 1;
    public static final int LOCATION_PERMISSION = 3;

    /**
     * File name of the profile photo that passed the photo check; the sign-up upload looks it up
     * in the photo directory.
     */
    public String photoFileName = "";

    /**
     * URL of the uploaded profile photo that the sign-up sends; empty until an upload returned one.
     */
    public String photoUrl = "";

    /**
     * Last device location, kept when the location request completes; App holds the same
     * coordinates for the sign-up request.
     */
    public Location lastLocation;

    /**
     * Form values, copied from their fields as the user types; the check and sign-up requests
     * read them from here. A starter that knows the name or the e-mail puts them here first, and
     * fillForm writes them into the fields.
     */
    public String fullname = "";
    public String username = "";
    public String email = "";

    /**
     * Birth date picked in the age dialog, with the month 1-based, and the age it gives; all 0
     * while none is picked. updateView shows the date on the birth-date button.
     */
    public int birthDay;
    public int birthMonth;
    public int birthYear;
    public int age;

    /**
     * The pager holding the sign-up pages; a rejected sign-up goes back to its first page.
     */
    public ViewPager viewPager;

    /**
     * Layouts of the sign-up pages in page order; the pager adapter inflates one per page and
     * counts the pages from it.
     */
    public int[] layouts;
    /**
     * Dots under the pager, one per page, rebuilt by setupDots; dotsLayout holds them.
     */
    public LinearLayout dotsLayout;
    public TextView[] dots;

    /**
     * The activity's own buttons under the pager: back to the previous page, and next (start on
     * the last page).
     */
    public Button backButton;
    public Button nextButton;

    /**
     * Widgets of the sign-up pages, stored by the pager adapter as it builds each page, so each is
     * set only once its page exists: the account form (page 0), the photo (1), the birth-date
     * button (2), the gender and orientation buttons (3) and the location button (4). photoView is
     * the picture of whichever of pages 2 to 4 was built last.
     */
    public ImageView avatarView;
    public ImageView photoView;
    public Button actionButton;
    public Button firstButton;
    public Button secondButton;
    public Button locationButton;
    public Button registerButton;
    public EditText usernameInput;
    public EditText fullnameEditText;
    public EditText passwordInput;
    public EditText emailInput;
    public EditText bioInput;
    public CheckBox agreeCheckBox;
    public TextView termsText;
    public TextView loginText;
    public TextView forgotText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView footerText;

    /**
     * Rows that the e-mail check hides while the address is refused and shows again once it is
     * accepted, where a form has them; the wizard's pages have none of these rows, so they stay
     * null and the check passes them by.
     */
    public View radioGroupView;
    public View radioHairsView;
    public View emailErrorView;
    public View passwordView;
    public View confirmPasswordView;
    public View agesView;
    public View genderView;
    public View countryView;
    public View dividerView;
    /**
     * The control of the current step that is marked when its choice is missing: the birth-date
     * button on page 2, the gender button on page 3, none on the other pages.
     */
    public View currentStepView;

    /**
     * Firebase account the sign-up started from, if any (the phone check signs one in); with one
     * that has an e-mail, the e-mail is already known.
     */
    public FirebaseUser firebaseUser;

    /**
     * Further values the sign-up sends. usernameState is 1 once the server accepted the username.
     * sex is the row picked in the gender list, -1 while none is picked, and sexOrientation the
     * 1-based row of the orientation list, 0 while none is picked; birthdaySelected and
     * genderSelected mark the steps that have a choice. facebookId comes from a Facebook sign-in
     * that found no account; no starter passes a referrer.
     */
    public String password = "";
    public String bio = "";
    public String referrer = "";
    public String language = "";
    public String facebookId = "";
    public int usernameState;
    public int sex = -1;
    public int sexOrientation;
    public int birthdaySelected;
    public int genderSelected;

    /**
     * Phone number that the phone check verified before it started this screen, if any.
     */
    public String phone = "";

    /**
     * Path of a chosen photo shown again on the photo page, and the address the camera writes a
     * new shot to.
     */
    public String photoPath = "";
    public Uri photoUri;

    /**
     * The list offering the gallery or the camera for the profile photo, while it is up.
     */
    public AlertDialog photoChooser;

    /**
     * A field initializer, so the listener already exists when onCreate attaches it to the pager.
     */
    public final PageChangeListener pageListener = new PageChangeListener(this, 2);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        SystemBarInsets.edgeToEdge(this);
        SystemBarInsets.padContent(this);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.linear_layout_dots);
        backButton = findViewById(R.id.btn_back);
        nextButton = findViewById(R.id.btn_next);

        layouts = new int[]{
                R.layout.register_page_account,
                R.layout.register_page_photo,
                R.layout.register_page_birthday,
                R.layout.register_page_gender,
                R.layout.register_page_location
        };

        readStarter(getIntent());
        language = Locale.getDefault().getLanguage();

        setupDots(0);
        applyThemeColor(this, 0);

        viewPager.setAdapter(new TutorialPagerAdapter(this, 0));
        // All pages stay built, so what was typed on the form survives a walk to the last page.
        viewPager.setOffscreenPageLimit(layouts.length - 1);
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNavigation();
            }
        });
        // Runs once the pager has built its pages.
        viewPager.post(this::fillForm);

        backButton.setOnClickListener(new RegisterClickListener2(this, 0));
        nextButton.setOnClickListener(new RegisterClickListener2(this, 1));

        if (hasLocationPermission()) {
            requestLastLocation();
        }
    }

    /**
     * Takes what the starter knows: a Facebook sign-in that found no account passes the Facebook
     * id, name and e-mail; the phone check passes the verified number and leaves its Firebase
     * account signed in, whose e-mail and name are used when no extra gives them.
     */
    public final void readStarter(Intent intent) {
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (intent.getStringExtra("facebookId") != null) {
            facebookId = intent.getStringExtra("facebookId");
            fullname = textOf(intent.getStringExtra("facebookName"));
            email = textOf(intent.getStringExtra("facebookEmail"));
        }
        phone = textOf(intent.getStringExtra("Phone"));
        if (firebaseUser != null) {
            if (email.isEmpty()) {
                email = textOf(firebaseUser.getEmail());
            }
            if (fullname.isEmpty()) {
                fullname = textOf(firebaseUser.getDisplayName());
            }
        }
        TextView subtitle = findViewById(R.id.textSubtitle);
        if (!phone.isEmpty()) {
            subtitle.setText(getString(R.string.register_subtitle_phone, phone));
        } else if (!facebookId.isEmpty()) {
            subtitle.setText(R.string.register_subtitle_facebook);
        }
    }

    private static String textOf(String value) {
        return value != null ? value.trim() : "";
    }

    /**
     * Writes the name and e-mail that the starter gave into the form's fields; their watchers copy
     * them back and check the e-mail with the server.
     */
    public final void fillForm() {
        if (fullnameEditText != null && !fullname.isEmpty()) {
            fullnameEditText.setText(fullname);
        }
        if (emailInput != null && !email.isEmpty()) {
            emailInput.setText(email);
        }
    }

    /**
     * Folder in app storage where camera shots taken during sign-up are written; created when
     * missing.
     */
    public static File getCameraDir(Context context) {
        File dir = new File(context.getFilesDir(), "camera");
        dir.mkdirs();
        return dir;
    }

    /**
     * Marks which steps have a choice and shows the choices: the birth date on the birth-date
     * button, the gender and the orientation on their buttons.
     */
    public void updateView() {
        birthdaySelected = birthYear != 0 ? 1 : 0;
        genderSelected = sex >= 0 ? 1 : 0;
        if (actionButton != null) {
            if (birthYear != 0) {
                // The dialog shows years with the calendar gap added, and so does the button.
                actionButton.setText(String.format(Locale.US, getString(R.string.dob_day_mth_year_age),
                        birthDay, birthMonth, birthYear + getResources().getInteger(R.integer.system_calendar_gap), age));
            } else {
                actionButton.setText(R.string.dob_apply);
            }
        }
        int[] genders = {R.string.gender_male, R.string.gender_female, R.string.gender_other};
        if (firstButton != null) {
            firstButton.setText(sex >= 0 && sex < genders.length ? genders[sex] : R.string.choose_gender_title);
        }
        int[] orientations = {R.string.sex_orientation_straight, R.string.sex_orientation_gay,
                R.string.sex_orientation_lesbian, R.string.sex_orientation_bisexual};
        if (secondButton != null) {
            secondButton.setText(sexOrientation >= 1 && sexOrientation <= orientations.length
                    ? orientations[sexOrientation - 1] : R.string.sex_o_select);
        }
    }

    /**
     * Rebuilds one dot per page under the pager and marks the current page's dot.
     */
    public final void setupDots(int currentPage) {
        if (dotsLayout == null || layouts == null) {
            return;
        }
        dots = new TextView[layouts.length];
        dotsLayout.removeAllViews();
        int inactiveColor = getColor(R.color.dot_inactive);
        int activeColor = getColor(R.color.dot_active);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(inactiveColor);
            dotsLayout.addView(dots[i]);
        }
        if (currentPage >= 0 && currentPage < dots.length) {
            dots[currentPage].setTextColor(activeColor);
        }
    }

    /**
     * Colors the status bar and the content background for the given page: pages 0 to 3 take the
     * slide colors, any other page is transparent.
     */
    public final void applyThemeColor(Activity activity, int position) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int[] colors = {R.color.slide_1, R.color.slide_2, R.color.slide_3, R.color.slide_4};
        int color = position >= 0 && position < colors.length ? activity.getColor(colors[position]) : Color.TRANSPARENT;
        window.setStatusBarColor(color);
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.setBackgroundColor(color);
        }
    }

    /**
     * Brings the dots, the buttons, the step counter and the step control in line with the
     * pager's current page; the last page's next button reads "start". On the first page the
     * form's own button checks the form and moves on, so back and next are hidden there.
     */
    public final void updateNavigation() {
        if (viewPager == null || layouts == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        setupDots(current);
        int navigation = current == 0 ? View.INVISIBLE : View.VISIBLE;
        if (nextButton != null) {
            nextButton.setText(getString(current == layouts.length - 1 ? R.string.start : R.string.next));
            nextButton.setVisibility(navigation);
        }
        if (backButton != null) {
            backButton.setVisibility(navigation);
        }
        if (footerText != null) {
            footerText.setText(getString(R.string.register_step, current + 1, layouts.length));
        }
        currentStepView = current == 2 ? actionButton : current == 3 ? firstButton : null;
    }

    /**
     * Offers the gallery or the camera for the profile photo; PhotoSourceDialogListener carries
     * out the choice.
     */
    public final void pickPhoto() {
        dismissPhotoChooser();
        photoChooser = new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{getString(R.string.gallery), getString(R.string.camera)}, new PhotoSourceDialogListener(this, 1))
                .create();
        photoChooser.show();
    }

    public final void dismissPhotoChooser() {
        if (photoChooser != null && photoChooser.isShowing()) {
            photoChooser.dismiss();
        }
        photoChooser = null;
    }

    /**
     * A picked or shot photo is checked before the sign-up may use it; a cancelled pick changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_PHOTO && data != null && data.getData() != null) {
            checkPhoto(data.getData(), "gallery_" + System.currentTimeMillis() + ".jpg");
        } else if (requestCode == TAKE_PHOTO && photoUri != null) {
            checkPhoto(photoUri, photoFileName);
        }
    }

    /**
     * Decodes the photo at most about 1024 pixels a side, writes it as a JPEG under fileName in
     * the photo directory and shows it; the photo check then names it in photoFileName if it may
     * be uploaded (DispatchHolder kind 5), and the progress dialog stays up until the check ends.
     */
    public final void checkPhoto(Uri uri, String fileName) {
        photoFileName = "";
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / (options.inSampleSize * 2) >= 1024 || bounds.outHeight / (options.inSampleSize * 2) >= 1024) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap != null) {
                File file = new File(getCameraDir(this), fileName);
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                photoPath = file.getAbsolutePath();
            }
        } catch (IOException | RuntimeException e) {
            Log.e("RegisterActivity", "photo", e);
            bitmap = null;
        }
        if (bitmap == null) {
            Toast.makeText(this, R.string.photo_load_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        if (avatarView != null) {
            avatarView.setImageBitmap(bitmap);
        }
        showProgressDialog();
        NsfwChecker.check(bitmap, new DispatchHolder(5, this, fileName, false));
    }

    /**
     * A granted location request fetches the last location; a refused one, and a refused storage
     * request, close the photo chooser and say where to allow it (RegisterClickListener2 codes 3
     * and 2).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = false;
        for (int result : grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        if (requestCode == LOCATION_PERMISSION) {
            if (granted) {
                requestLastLocation();
            } else {
                new RegisterClickListener2(this, 3).onClick(locationButton);
            }
        } else if (requestCode == STORAGE_PERMISSION && grantResults.length > 0 && !granted) {
            new RegisterClickListener2(this, 2).onClick(avatarView);
        }
    }

    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The last known location goes to lastLocation and App's coordinates (DispatchAdapter).
     */
    public final void requestLastLocation() {
        try {
            LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                    .addOnCompleteListener(this, new DispatchAdapter(this, 8));
        } catch (SecurityException e) {
            Log.e("RegisterActivity", "location", e);
        }
    }

    /**
     * Draws the user's eye to a field whose step is not complete: it takes the focus and fades in.
     */
    public static void highlightField(View field) {
        if (field == null) {
            return;
        }
        field.requestFocus();
        field.startAnimation(AnimationUtils.loadAnimation(field.getContext(), android.R.anim.fade_in));
    }
}
