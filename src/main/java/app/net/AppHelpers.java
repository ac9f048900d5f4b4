/*
 * Static helpers: URL normalisation onto the CDN host, grid column counts from screen width,
 * checks on emails and usernames, and random alphanumeric strings.
 */
package app.net;

import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;

import androidx.fragment.app.FragmentActivity;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppHelpers extends Application {
    /** Turns relative paths and links to the old hosts into URLs on the CDN host. */
    public static String normalizeUrl(String url)   {
        // Null or blank input yields an empty string.
        String result = "";
        if (url != null && !url.trim().isEmpty())   {
            url = url.trim();
            // Absolute URLs change only when they start with one of the listed old hosts; any
            // other host passes through unchanged.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                result = url.replace("https://app.example/", "https://cdn.example/")
                            .replace("http://app.example/", "https://cdn.example/")
                            .replace("https://site.example/", "https://cdn.example/")
                            .replace("http://site.example/", "https://cdn.example/")
                            .replace("https://www.site.example/", "https://cdn.example/")
                            .replace("http://www.site.example/", "https://cdn.example/");
            }   else    {
                // Strips any run of leading ./ and ../ segments, then one leading slash, before
                // prefixing the CDN host; for example ../../img/a.png becomes img/a.png.
                while (url.startsWith("../") || url.startsWith("./")) {
                    if (url.startsWith("../")) {
                        url = url.substring(3);
                    }   else if (url.startsWith("./"))   {
                        url = url.substring(2);
                    }
                }
                if (url.startsWith("/")) {
                    url = url.substring(1);
                }
                result = "https://cdn.example/".concat(url);
            }
            // Collapses leftover /../ and /./ segments to a single slash without resolving
            // parents, so a/b/../c becomes a/b/c.
            result = result.replace("/../", "/");
            result = result.replace("/./", "/");
        }
        return result;
    }

    public static int getGridColumns(FragmentActivity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // getDimension returns pixels as a float, so this divides as floats and rounds to the
        // nearest count; for example 1080 px over 360 px gives 3.
        return Math.round(displayMetrics.widthPixels/activity.getResources().getDimension(2131165419));
    }

    public static int getGridColumnsWide(FragmentActivity activity)   {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return Math.round(displayMetrics.widthPixels/activity.getResources().getDimension(2131166105));
    }

    /**
     * Null or empty input is rejected before the platform email pattern is matched against the
     * whole string.
     */
    public static boolean isValidEmail(String email)    {
        if (TextUtils.isEmpty(email)) {
            return false;
        }   else    {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    public static boolean isValidUsername(String username)  {
        if (username == null) {
            return false;
        }
        // Surrounding spaces are ignored; the trimmed name must be 5 to 25 letters, digits or
        // underscores, so "  john_5 " passes.
        String name = username.trim();

        return Pattern.matches("^[a-zA-Z0-9_]{5,25}$", name);
    }

    /**
     * Unlike isValidUsername, this neither trims nor accepts null: a null username throws from the
     * matcher.
     */
    public static boolean isValidLowerUsername(String username) {
        Pattern p = Pattern.compile("^[a-z0-9_]{6,24}$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(username);
        return m.matches();
    }

    private static final String ALPHANUM = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    public static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Draws each character from the 62 letters and digits with SecureRandom; length zero gives an
     * empty string and a negative length throws.
     */
    public static String randomAlphanumeric(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALPHANUM.charAt(RANDOM.nextInt(ALPHANUM.length())));
        }
        return sb.toString();
    }

    /**
     * The text of an OkHttp reply's body, or "" when it has none or the connection drops while it
     * is read, so that the caller's failure path runs instead of the exception leaving onResponse.
     */
    public static String bodyText(okhttp3.Response response) {
        try {
            return response.body() != null ? response.body().string() : "";
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
