/*
 * Parses one video record from a JSON object into the fields VideoAdapter displays. Keys read with
 * getString or getInt make construction fail when they are missing. Optional keys fall back to
 * defaults: empty country, zero counts, myLike false and pro 0. likesCount, commentsCount and
 * myLike are left non-final so they can change after parsing, while the rest are fixed.
 */
package video;

import android.text.Html;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.AppHelpers;

public final class VideoItem {

    // بيانات أساسية
    public final int id;
    public final String videoUrl;
    public final String caption;

    // معلومات المرسل
    public final String userName;
    public final String avatarUrl;
    public final int userId;
    public final String country;

    // إعجابات + تعليقات
    public int likesCount;

    public int commentsCount;

    public boolean myLike;

    /**
     * The adapter shows the badge only for 1, so any other value, including the default 0, hides
     * it.
     */
    public final int pro;

    public VideoItem(JSONObject json) throws JSONException {
        // البيانات الأساسية
        this.videoUrl = json.getString("videoUrl");
        // Keeps only the plain text of the HTML, so markup is stripped before the adapter sees it.
        this.caption = Html.fromHtml(json.getString("caption"), Html.FROM_HTML_MODE_LEGACY).toString();

        String userName = json.getString("fromUserFullname");
        String avatarUrl = json.getString("fromUserPhotoUrl");
        int userId = json.getInt("fromUserId");
        // Defaults to an empty string, which the adapter treats the same as having no country.
        String country = json.optString("fromUserCountry", "");

        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.userId = userId;

        // باقي الحقول
        this.country = country;

        this.id = json.getInt("id");

        // إعجابات + تعليقات
        this.likesCount = json.optInt("likesCount", 0);

        this.commentsCount = json.optInt("commentsCount", 0);

        json.optInt("fromUserAllowPhotosComments", 1); // default allow = 1
        this.myLike = json.optBoolean("myLike", false);

        this.pro = json.optInt("pro", 0);

        // Logs the normalized form, the same one the adapter passes to the player, not the raw
        // field.
        Log.d("videoUrl", "videoUrl = " + AppHelpers.normalizeUrl(this.videoUrl));
    }
}
