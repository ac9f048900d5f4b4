/*
 * Handles the reply to a pro-mode purchase. It stores any returned balance, sets pro and vip on
 * success, and explains a failure, showing a cost for error code 430. The unlock button that the
 * click handler disabled is re-enabled on both the error path and the reply path.
 */
package app.spinwheel;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.spinwheel.SpinWheelActivity;

public final class ProModeResponseHandler
        implements Response.Listener, Response.ErrorListener {

    public final SpinWheelActivity activity;

    public ProModeResponseHandler(SpinWheelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SpinWheelActivity activity = this.activity;
        activity.unlockButton.setEnabled(true);
        Toast.makeText(activity, activity.getString(2131952518), 0).show();
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        int defaultIndex = SpinWheelActivity.DEFAULT_INDEX;
        SpinWheelActivity activity = this.activity;

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (json.has("balance")) {
                App.getInstance().setBalance(json.optInt("balance"));
            }

            // A missing error key counts as a failure, so pro is set only when the server returns
            // error as false.
            boolean success = !json.optBoolean("error", true);
            if (success) {
                App.getInstance().setPro(1);
                App.getInstance().setVip(1);
                Toast.makeText(activity, activity.getString(2131952931), 1).show();
            } else {
                int errorCode = json.optInt("error_code");
                if (errorCode == 430) {
                    // Uses the reply's cost, falling back to the last unlockCost stored by the
                    // wheel replies.
                    int cost = json.optInt("cost", activity.unlockCost);
                    String msg = activity.getString(2131952928, Integer.valueOf(cost));
                    Toast.makeText(activity, msg, 0).show();
                } else {
                    Toast.makeText(activity, activity.getString(2131952935), 0).show();
                }
            }

            activity.unlockButton.setEnabled(true);
            activity.updateUi();
        }
    }
}
