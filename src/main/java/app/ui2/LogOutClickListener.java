/*
 * Dialog button handler that starts the log-out for the SettingsFragment2 reached through
 * SettingsClickListener.
 */
package app.ui2;

import android.content.DialogInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.concurrent.TimeUnit;

import th.tortanix.beechat.app.App;

public final class LogOutClickListener implements DialogInterface.OnClickListener {

    public final SettingsClickListener holder;

    public LogOutClickListener(SettingsClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The owner is marked loading and shows its progress before the request is queued.
        // LogOutListener and LogOutErrorListener get this listener so they can reach the owner.
        SettingsFragment2 owner = this.holder.owner;
        owner.loading = true;
        owner.showProgress();

        LogOutRequest request = new LogOutRequest(
                Request.Method.POST,
                "https://api.service.example/api/v2/method/account.logOut.inc.php",
                null,
                new LogOutListener(this),
                new LogOutErrorListener(this));

        // The timeout is 500 seconds, that is 500,000 ms, which fits in an int; retries and
        // backoff keep Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(500),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        App.getInstance().addToRequestQueue(request);
    }

}
