/*
 * Builds the form body for a POST that saves account settings. The presenter passed in is kept,
 * and its current profile fields are read only when getParams runs, then written as string pairs.
 * Changes made to the presenter after construction but before the body is built are therefore
 * included.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class SaveSettingsRequest extends JsonApiRequest {
    public final AccountSettingsPresenter settings;

    /**
     * The presenter is held by reference. The null third argument goes to the superclass
     * unchanged.
     */
    public SaveSettingsRequest(AccountSettingsPresenter load, ProfileSaveListener saveResultListener, JsonErrorListener jsonErrorListener) {
        super(Request.Method.POST, "https://app-backend.example/api/v2/method/account.saveSettings.inc.php", null, saveResultListener, jsonErrorListener);
        this.settings = load;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> s = new HashMap<>();
        // The map and two key names go to AccountParams.putCredentials before any settings are
        // added; none of the keys put below repeat those two names.
        AccountParams.putCredentials(s, "accountId", "accessToken");

        // Text fields go in as they are, so a null field becomes a null map value. Numeric fields
        // below become decimal strings, e.g. a height of 180 is sent as "180".
        s.put("fullname", settings.fullname);
        s.put("location", settings.location);
        s.put("facebookPage", settings.facebookPage);
        s.put("instagramPage", settings.instagramPage);
        s.put("bio", settings.bio);
        s.put("sex", Integer.toString(settings.sex));
        s.put("year", Integer.toString(settings.year));
        s.put("month", Integer.toString(settings.month));
        s.put("day", Integer.toString(settings.day));
        s.put("sex_orientation", Integer.toString(settings.sexOrientation));
        s.put("age", Integer.toString(settings.age));
        s.put("height", Integer.toString(settings.height));
        s.put("weight", Integer.toString(settings.weight));
        // The status field is sent under the key iStatus, not status.
        s.put("iStatus", Integer.toString(settings.relationshipPosition));
        s.put("politicalViews", Integer.toString(settings.politicalPosition));
        s.put("worldViews", Integer.toString(settings.worldViewPosition));
        s.put("personalPriority", Integer.toString(settings.personalPriorityPosition));
        s.put("importantInOthers", Integer.toString(settings.importantInOthersPosition));
        s.put("smokingViews", Integer.toString(settings.smokingPosition));
        s.put("alcoholViews", Integer.toString(settings.alcoholPosition));
        s.put("lookingViews", Integer.toString(settings.lookingPosition));
        s.put("interestedViews", Integer.toString(settings.likePosition));
        s.put("allowShowMyBirthday", Integer.toString(settings.allowShowMyBirthday));

        return s;
    }
}
