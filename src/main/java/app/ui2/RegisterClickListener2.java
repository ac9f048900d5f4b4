/*
 * One click handler serves several RegisterActivity buttons and picks its behaviour from the
 * action code given at construction. Codes 0 and 1 move the registration ViewPager back and
 * forward, and the fields of each step are checked before advancing. On the last page, code 1
 * uploads the chosen profile photo with OkHttp instead. Every other code closes the photo chooser
 * and shows a message, with one text for code 2 and another for the rest.
 */
package app.ui2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.app.App;

public final class RegisterClickListener2 implements View.OnClickListener {
    /**
     * Fixed per instance: 0 goes back, 1 goes to the next page or finishes, and 2 or more
     * dismisses the photo chooser.
     */
    public final int action;
    public final RegisterActivity activity;

    public RegisterClickListener2(RegisterActivity registerActivity, int i) {
        this.action = i;
        this.activity = registerActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ViewPager pager = activity.viewPager;
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                // Called after the page change, so the navigation reflects the page now shown.
                activity.updateNavigation();
                return;
            }
            case 1: {
                int currentItem = activity.viewPager.getCurrentItem();
                // With 5 layouts, pages 0 to 3 advance and page 4 takes the upload branch.
                if (currentItem < activity.layouts.length - 1) {
                    // Each step is validated before moving to the next page
                    if (currentItem == 1) {
                        // Page 1 requires a non-empty fullname. Otherwise the pager stays put and
                        // the name input is highlighted.
                        if (activity.fullname.length() != 0) {
                            activity.viewPager.setCurrentItem(currentItem + 1);
                        } else {
                            Toast.makeText(activity, activity.getString(2131952786), Toast.LENGTH_SHORT).show();
                            RegisterActivity.highlightField(activity.fullnameEditText);
                        }
                    } else if (currentItem == 2) {
                        // Page 2 needs an age of at least 18 and a chosen birthday. Age 17 with a
                        // birthday set still fails, and so does age 30 with birthdaySelected at 0.
                        if (activity.age > 17 && activity.birthdaySelected != 0) {
                            activity.viewPager.setCurrentItem(currentItem + 1);
                        } else {
                            Toast.makeText(activity, activity.getString(2131952484), Toast.LENGTH_SHORT).show();
                            RegisterActivity.highlightField(activity.currentStepView);
                        }
                    } else if (currentItem == 3) {
                        // Page 3 passes only once genderSelected is non-zero.
                        if (activity.genderSelected != 0) {
                            activity.viewPager.setCurrentItem(currentItem + 1);
                        } else {
                            Toast.makeText(activity, activity.getString(2131952792), Toast.LENGTH_SHORT).show();
                            RegisterActivity.highlightField(activity.currentStepView);
                        }
                    } else {
                        activity.viewPager.setCurrentItem(currentItem + 1);
                    }
                    // Runs even when validation kept the pager on the same page.
                    activity.updateNavigation();
                } else {
                    // Last page: upload the chosen profile photo
                    activity.showProgressDialog();
                    // The photo is looked up by name in the activity's photo directory. If the
                    // file does not exist, the form is still posted with only the account fields.
                    File file = new File(RegisterActivity.getCameraDir(activity), activity.photoFileName);
                    OkHttpClient client = new OkHttpClient();
                    try {
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("accountId", Long.toString(App.getInstance().getId()))
                                .addFormDataPart("accessToken", App.getInstance().getAccessToken());
                        if (file.isFile()) {
                            builder.addFormDataPart("uploaded_file", file.getName(),
                                    RequestBody.create(file, MediaType.parse("image/jpeg")));
                        }
                        MultipartBody body = builder.build();
                        Request request = new Request.Builder()
                                .url(App.apiUrl("https://app-server.example/api/v2/method/account.uploadPhoto.inc.php"))
                                .addHeader("Accept", "application/json").post(body).build();
                        // enqueue returns at once and UploadPhotoCallback receives the outcome. On
                        // this path the loading dialog is not hidden here.
                        client.newCall(request).enqueue(new RegisterCallback(activity, request));
                    } catch (Exception e) {
                        // Only failures while building or queueing the call land here. Hiding the
                        // dialog keeps the screen from waiting on an upload that never started.
                        Log.e("upload", "exception", e);
                        activity.hideProgressDialog();
                    }
                }
                return;
            }
            case 2:
                activity.dismissPhotoChooser();
                Toast.makeText(activity, activity.getString(2131952160), Toast.LENGTH_SHORT).show();
                return;
            // Every code other than 0, 1 and 2 lands here.
            default:
                activity.dismissPhotoChooser();
                Toast.makeText(activity, activity.getString(2131952158), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
