/*
 * Handles the server's reply to a profile save made from AccountSettingsPresenter. When the reply
 * has an error flag that is false, it copies the returned text and number fields into the
 * presenter, stores the new full name app-wide, and returns every profile field to the calling
 * activity in a result intent before finishing it. Whatever the reply, the presenter's saving flag
 * is cleared and onSaveComplete is called.
 */
package app.ui2;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class ProfileSaveListener implements Response.Listener {
    public final AccountSettingsPresenter presenter;

    public ProfileSaveListener(AccountSettingsPresenter instance) {
        this.presenter = instance;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        AccountSettingsPresenter accountSettingsPresenter = this.presenter;
        try {
            // A reply with no error key, or with error true, changes nothing and goes straight to
            // the finally block.
            if (jsonObject.has("error") && !jsonObject.getBoolean("error")) {
                accountSettingsPresenter.fullname = jsonObject.getString("fullname");
                accountSettingsPresenter.location = jsonObject.getString("location");
                accountSettingsPresenter.facebookPage = jsonObject.getString("fb_page");
                accountSettingsPresenter.instagramPage = jsonObject.getString("instagram_page");
                accountSettingsPresenter.bio = jsonObject.getString("status");
                // getInt throws if a key is missing or not a number; fields already copied keep
                // their new values, and the toast, result and finish are skipped.
                accountSettingsPresenter.age = jsonObject.getInt("age");
                accountSettingsPresenter.height = jsonObject.getInt("height");
                accountSettingsPresenter.weight = jsonObject.getInt("weight");
                Toast.makeText(App.getInstance(), App.getInstance().getText(R.string.profile_toast_saved), Toast.LENGTH_SHORT).show();
                App.getInstance().setFullname(accountSettingsPresenter.fullname);
                Intent intent = new Intent();
                intent.putExtra("fullname", accountSettingsPresenter.fullname);
                intent.putExtra("location", accountSettingsPresenter.location);
                intent.putExtra("facebookPage", accountSettingsPresenter.facebookPage);
                intent.putExtra("instagramPage", accountSettingsPresenter.instagramPage);
                intent.putExtra("bio", accountSettingsPresenter.bio);
                // Fields the reply does not carry, such as sex and the birth date, are sent back
                // as the presenter already holds them.
                intent.putExtra("sex", accountSettingsPresenter.sex);
                intent.putExtra("sexOrientation", accountSettingsPresenter.sexOrientation);
                intent.putExtra("age", accountSettingsPresenter.age);
                intent.putExtra("height", accountSettingsPresenter.height);
                intent.putExtra("weight", accountSettingsPresenter.weight);
                intent.putExtra("year", accountSettingsPresenter.year);
                intent.putExtra("month", accountSettingsPresenter.month);
                intent.putExtra("day", accountSettingsPresenter.day);
                intent.putExtra("relationshipStatus", accountSettingsPresenter.relationshipPosition);
                intent.putExtra("politicalViews", accountSettingsPresenter.politicalPosition);
                intent.putExtra("worldView", accountSettingsPresenter.worldViewPosition);
                intent.putExtra("personalPriority", accountSettingsPresenter.personalPriorityPosition);
                intent.putExtra("importantInOthers", accountSettingsPresenter.importantInOthersPosition);
                intent.putExtra("viewsOnSmoking", accountSettingsPresenter.smokingPosition);
                intent.putExtra("viewsOnAlcohol", accountSettingsPresenter.alcoholPosition);
                intent.putExtra("youLooking", accountSettingsPresenter.lookingPosition);
                intent.putExtra("youLike", accountSettingsPresenter.likePosition);
                intent.putExtra("allowShowMyBirthday", accountSettingsPresenter.allowShowMyBirthday);
                if (accountSettingsPresenter.isAdded()) {
                    // -1 equals Activity.RESULT_OK, so the caller receives these extras as a
                    // successful result.
                    accountSettingsPresenter.getActivity().setResult(-1, intent);
                    accountSettingsPresenter.getActivity().finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on success, on a failed flag and on a parse error alike, so the presenter
            // always leaves its saving state.
            accountSettingsPresenter.saving = false;
            accountSettingsPresenter.onSaveComplete();
        }
    }
}
