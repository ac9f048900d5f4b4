/*
 * Builds POST parameters for a page of a profile's photo stream. The profile id and position are
 * taken from the fragment at the moment getParams runs.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class PhotoStreamRequest extends JsonApiRequest {
    public final ProfileGridFragment photoStreamFragment;

    public PhotoStreamRequest(ProfileGridFragment photoStreamFragment, ImageListResponseListener imageListResponseListener, ImageErrorListener2 imageErrorListener) {
        super(Request.Method.POST, "https://app-backend.example/api/v2/method/photos.stream.inc.php", null, imageListResponseListener, imageErrorListener);
        this.photoStreamFragment = photoStreamFragment;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> s = new HashMap<>();
        AccountParams.putCredentials(s, "accountId", "accessToken");

        // profileId is a long and itemId an int, both sent as decimal strings (e.g. 42 becomes
        // "42"). Language is always "en".
        s.put("profileId", Long.toString(photoStreamFragment.profileId));
        s.put("itemId", Integer.toString(photoStreamFragment.page));
        s.put("language", "en");

        return s;
    }
}
