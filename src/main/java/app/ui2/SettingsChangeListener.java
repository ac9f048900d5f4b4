/*
 * Reacts to two switch preferences on SettingsFragment2: kind 0 is for allowing messages and any
 * other kind for allowing photo comments. Each stores the new value on the owner as 1 or 0. If the
 * device is online, it then marks the owner loading, shows progress and queues a request built
 * from the owner, with matching response and error listeners.
 */
package app.ui2;

import android.preference.Preference;
import android.widget.Toast;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment2 owner;
    public final int kind;

    public SettingsChangeListener(SettingsFragment2 settingsFragment, int kind) {
        this.kind = kind;
        this.owner = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (kind) {
            case 0:

                // A non-Boolean value changes nothing, yet the method still returns true.
                if (newValue instanceof Boolean) {

                    boolean state = (boolean) newValue;
                    if (state) {
                        // The owner field is set before the connection check, so it holds the new
                        // value even when no request is sent.
                        owner.allowMessagesState = 1;

                    }
                    else {
                        owner.allowMessagesState = 0;

                    }
                    // Offline, no request is queued and a short toast is the only feedback.
                    if (App.getInstance().isConnected()) {

                        // loading and the progress indicator are set before the request is queued,
                        // so the owner is already marked busy when the reply comes back.
                        owner.loading = true;
                        owner.showProgress();
                        AllowMessagesRequest req = new AllowMessagesRequest(owner,
                                new AllowCommentsResponseListener(owner),
                                new OptionsErrorHandler(owner));
                        // Adding request to request queue
                        App.getInstance().addToRequestQueue(req);

                    } else Toast.makeText(owner.getActivity().getApplicationContext(),
                            owner.getText(R.string.error_no_internet_connection),
                            Toast.LENGTH_SHORT).show();


                }

                break;
            default:
                if (newValue instanceof Boolean) {

                    boolean state = (boolean) newValue;
                    if (state) {
                        owner.allowPhotosCommentsState = 1;

                    }
                    else {
                        owner.allowPhotosCommentsState = 0;

                    }
                    if (App.getInstance().isConnected()) {

                        owner.loading = true;
                        owner.showProgress();

                        AllowPhotosCommentsRequest req = new AllowPhotosCommentsRequest(owner,
                                new PhotoCommentsResponseListener(owner),
                                new PhotoCommentsErrorListener(owner));
                        // Adding request to request queue
                        App.getInstance().addToRequestQueue(req);
                    }  else Toast.makeText(owner.getActivity().getApplicationContext(),
                            owner.getText(R.string.error_no_internet_connection),
                            Toast.LENGTH_SHORT).show();

                }
                break;
        }
        // Returning true accepts the change, so the preference keeps the new value even when
        // offline or when the request later fails.
        return true;
    }
}
