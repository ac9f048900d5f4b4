/*
 * Multi-step sign-up screen. The profile photo is kept as a file in the activity's photo
 * directory and is referred to by its file name.
 */
package th.tortanix.beechat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.text.Html;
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

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseUser;

import java.io.File;

import app.ui2.PhotoSourceDialogListener;
import base.BaseActivity;

public class RegisterActivity extends BaseActivity {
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
     * read them from here.
     */
    public String fullname = "";
    public String username = "";
    public String email = "";
    public EditText fullnameEditText;
    public EditText usernameEditText;
    public EditText emailInput;

    /**
     * Birth date picked in the age dialog, with the month 1-based, and the age it gives; all 0
     * while none is picked. updateView shows the date in birthdayText.
     */
    public int birthDay;
    public int birthMonth;
    public int birthYear;
    public int age;
    public TextView birthdayText;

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
     * Widgets of the sign-up pages, stored by the pager adapter as it builds each page, so each is
     * set only once its page exists.
     */
    public ImageView avatarView;
    public ImageView photoView;
    public Button actionButton;
    public Button firstButton;
    public Button secondButton;
    public Button nextButton;
    public Button registerButton;
    public EditText nameInput;
    public EditText usernameInput;
    public EditText fullnameInput;
    public EditText passwordInput;
    public EditText confirmInput;
    public EditText phoneInput;
    public EditText bioInput;
    public EditText emailEditText;
    public CheckBox agreeCheckBox;
    public TextView termsText;
    public TextView loginText;
    public TextView forgotText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView footerText;

    /**
     * Rows of the form that the e-mail check hides while the address is refused and shows again
     * once it is accepted, and the view marked when a step's choice is missing.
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
    public View currentStepView;

    /**
     * Firebase account the sign-up started from, if any; with one, the e-mail is already known.
     */
    public FirebaseUser firebaseUser;

    /**
     * Further values the sign-up sends. usernameState is 1 once the server accepted the username.
     * sex is the row picked in the gender list and sexOrientation the 1-based row of the
     * orientation list, 0 while none is picked; birthdaySelected and genderSelected mark the
     * steps that have a choice.
     */
    public String password = "";
    public String bio = "";
    public String referrer = "";
    public String language = "";
    public String facebookId = "";
    public int usernameState;
    public int sex;
    public int sexOrientation;
    public int birthdaySelected;
    public int genderSelected;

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
     * Folder in app storage where camera shots taken during sign-up are written; created when
     * missing.
     */
    public static File getCameraDir(Context context) {
        File dir = new File(context.getFilesDir(), "camera");
        dir.mkdirs();
        return dir;
    }

    /**
     * Shows the picked birth date as day/month/year, or nothing once it has been cleared.
     */
    public void updateView() {
        if (birthdayText != null) {
            birthdayText.setText(birthDay > 0 ? birthDay + "/" + birthMonth + "/" + birthYear : "");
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
     * Brings the dots and the next button in line with the pager's current page; the last page's
     * button reads "start".
     */
    public final void updateNavigation() {
        if (viewPager == null || layouts == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        setupDots(current);
        if (nextButton != null) {
            nextButton.setText(getString(current == layouts.length - 1 ? R.string.start : R.string.next));
        }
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
