/*
 * Handles clicks on settings preferences, with index choosing the action. 0 asks the user to
 * confirm logout, 1 to 7 open other settings screens, 8 to 10 open web pages in WebViewActivity,
 * and any other index shows the about dialog. The logout dialog hands confirmation to a
 * LogOutClickListener built from this listener, and the about dialog stores its views in fields of
 * the owning fragment.
 */
package app.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import th.tortanix.beechat.BlackListActivity;
import th.tortanix.beechat.ChangePasswordActivity;
import th.tortanix.beechat.DeactivateActivity;
import th.tortanix.beechat.FeedbackActivity;
import th.tortanix.beechat.NotificationsSettingsActivity;
import th.tortanix.beechat.PrivacySettingsActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.UpgradesActivity;
import th.tortanix.beechat.WebViewActivity;

public final class SettingsClickListener implements Preference.OnPreferenceClickListener {

    /**
     * Fixed at construction, it alone picks the branch in onPreferenceClick; values outside 0 to
     * 10 fall through to the about dialog.
     */
    public final int index;
    @NonNull
    public final SettingsFragment2 owner;

    public SettingsClickListener(@NonNull SettingsFragment2 owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (index) {
            case 0: {
                // logout
                SettingsFragment2 fragment = this.owner;
                Activity activity = fragment.getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(fragment.getText(R.string.logoff));
                builder.setMessage(fragment.getText(R.string.prompt_confirm_logoff));
                // The dialog can be cancelled with back, which leaves the session untouched; only
                // the positive button reaches LogOutClickListener.
                builder.setCancelable(true);
                // DialogButtonListener gets 4 here and 5 in the about dialog; that number is the
                // only difference between the two instances.
                builder.setNegativeButton(fragment.getText(R.string.button_cancel), new DialogButtonListener(4));
                builder.setPositiveButton(fragment.getText(R.string.button_proceed), new LogOutClickListener(this));
                builder.show();
                break;
            }
            default: {
                // about
                SettingsFragment2 fragment = this.owner;
                Activity activity = fragment.getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(fragment.getText(R.string.menu_about));
                // The inflated layout is kept in the fragment's loadingContainer and its three
                // text views in titleText, subtitleText and footerText, replacing whatever those
                // fields held before.
                fragment.loadingContainer = (LinearLayout) fragment.getActivity().getLayoutInflater().inflate(R.layout.about_dialog, null);
                builder.setView(fragment.loadingContainer);
                fragment.titleText = fragment.loadingContainer.findViewById(R.id.about_name);
                fragment.subtitleText = fragment.loadingContainer.findViewById(R.id.about_version);
                fragment.footerText = fragment.loadingContainer.findViewById(R.id.about_copyright);
                fragment.titleText.setText(fragment.getString(R.string.app_name));
                fragment.subtitleText.setText("Version " + fragment.getString(R.string.app_version));
                fragment.footerText.setText("Copyright \u00A9 " + fragment.getString(R.string.app_copyright) + " " + fragment.getString(R.string.developer_name));
                builder.setCancelable(true);
                builder.setNeutralButton(fragment.getText(R.string.button_close), new DialogButtonListener(5));
                builder.show();
                // Only the about branch returns false; every other branch reaches the final return
                // true.
                return false;
            }
            case 1: {
                // password
                SettingsFragment2 fragment = this.owner;
                Activity activity = fragment.getActivity();
                // Cases 1 to 7 only start the named screen from the fragment and put nothing in
                // the intent.
                fragment.startActivity(new Intent(activity, ChangePasswordActivity.class));
                break;
            }
            case 2: {
                // deactivate
                SettingsFragment2 fragment = this.owner;
                Activity activity = fragment.getActivity();
                fragment.startActivity(new Intent(activity, DeactivateActivity.class));
                break;
            }
            case 3: {
                // upgrades
                SettingsFragment2 fragment = this.owner;
                Activity activity = fragment.getActivity();
                fragment.startActivity(new Intent(activity, UpgradesActivity.class));
                break;
            }
            case 4: {
                // contact
                SettingsFragment2 fragment = this.owner;
                Activity activity = fragment.getActivity();
                fragment.startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            }
            case 5: {
                SettingsFragment2 fragment = this.owner;
                Activity activity = fragment.getActivity();
                fragment.startActivity(new Intent(activity, PrivacySettingsActivity.class));
                break;
            }
            case 6: {
                SettingsFragment2 fragment = this.owner;
                Activity activity = fragment.getActivity();
                fragment.startActivity(new Intent(activity, NotificationsSettingsActivity.class));
                break;
            }
            case 7: {
                SettingsFragment2 fragment = this.owner;
                Activity activity = fragment.getActivity();
                fragment.startActivity(new Intent(activity, BlackListActivity.class));
                break;
            }
            case 8: {
                SettingsFragment2 fragment = this.owner;
                Activity activity = fragment.getActivity();
                Intent intent = new Intent(activity, WebViewActivity.class);
                // WebViewActivity gets the page address under "url" and the heading under "title";
                // cases 9 and 10 use the same two keys.
                intent.putExtra("url", "https://app.example/api/v2/method/app.thanks.inc.php");
                intent.putExtra("title", fragment.getText(R.string.menu_thanks));
                fragment.startActivity(intent);
                break;
            }
            case 9: {
                SettingsFragment2 fragment = this.owner;
                Activity activity = fragment.getActivity();
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "https://app.example/policies/terms.html");
                intent.putExtra("title", fragment.getText(R.string.menu_terms));
                fragment.startActivity(intent);
                break;
            }
            case 10: {
                SettingsFragment2 fragment = this.owner;
                Activity activity = fragment.getActivity();
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "https://app.example/policies/privacy.html");
                intent.putExtra("title", fragment.getText(R.string.menu_privacy));
                fragment.startActivity(intent);
            }
        }
        return true;
    }
}
