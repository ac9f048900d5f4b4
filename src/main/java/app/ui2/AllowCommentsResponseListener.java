/*
 * Applies the server's allowMessages value after a settings change. App stores the value first,
 * and then SettingsFragment2's checkbox and allowMessagesState are set from what App reports.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class AllowCommentsResponseListener implements Response.Listener<JSONObject>
{

    public final SettingsFragment2 fragment;

    public AllowCommentsResponseListener(SettingsFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response)
    {
        try
        {
            if (!response.getBoolean("error"))
            {

                App.getInstance().setAllowMessages(response.getInt("allowMessages"));

                // Only 1 checks the box. For example, 1 gives checked and state 1, while 0 or 2
                // gives unchecked and state 0.
                if (App.getInstance().getAllowMessages() == 1)
                {
                    fragment.allowMessagesCheckBox.setChecked(true);
                    fragment.allowMessagesState = 1;
                }
                else
                {
                    fragment.allowMessagesCheckBox.setChecked(false);
                    fragment.allowMessagesState = 0;
                }
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The finally block clears loading and closes the progress dialog on every path,
            // including error replies and parse failures.
            fragment.loading = false;
            fragment.dismissProgress();
        }
    }
}
