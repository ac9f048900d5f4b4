/*
 * Keeps a per-day record in private shared preferences, clearing today_remain the first time the
 * class is built on a new calendar day.
 */
package app.net;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import th.tortanix.beechat.app.App;

public final class DailyQuota {
    public final Context context;
    public final int dailyLimit = 50;

    public DailyQuota(App app) {
        this.context = app.getApplicationContext();
        resetDailyCountIfNeeded();
    }

    /** On the first call of a new day, stores today's date and sets today_remain to 0. */
    public final void resetDailyCountIfNeeded() {
        var prefs = context.getSharedPreferences("daily_free_prefs", Context.MODE_PRIVATE);
        String lastDate = prefs.getString("last_date", "");
        // Uses the device time zone and Locale.US so the date is always eight ASCII digits; a
        // missing last_date never matches it, so a first run also resets.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());

        if (!today.equals(lastDate)) {
            prefs.edit()
                 .putString("last_date", today)
                 .putInt("today_remain", 0)
                 .apply();
        }
    }
}
