/*
 * The app's base activity: an AppCompatActivity with the up arrow on the support action bar,
 * its back handling, and one progress dialog that subclasses and their listeners show and hide.
 */
package base;

import android.app.ProgressDialog;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import th.tortanix.beechat.R;

public class BaseActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;

    /**
     * Whether the action bar shows the up arrow. Subclasses say so under any of three names:
     * hasBackNavigation, isBackEnabled or shouldShowBackButton.
     */
    public boolean hasBackNavigation() {
        return isBackEnabled() || shouldShowBackButton();
    }

    public boolean isBackEnabled() {
        return false;
    }

    public boolean shouldShowBackButton() {
        return false;
    }

    /** Whether the screen may draw over the whole window; subclasses that may say so. */
    public boolean isFullScreenAllowed() {
        return false;
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        if (getSupportActionBar() != null && hasBackNavigation()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void createProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
        }
    }

    public void showProgressDialog() {
        createProgressDialog();
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /** showProgress, dismissProgress and dismissProgressDialog are the same as the two above. */
    public void showProgress() {
        showProgressDialog();
    }

    public void dismissProgress() {
        hideProgressDialog();
    }

    public void dismissProgressDialog() {
        hideProgressDialog();
    }
}
