/*
 * Turns a switch flip on one of six privacy preferences into a server update for
 * AllowMessagesFragment. The kind fixed at construction picks both the fragment field that
 * receives the new 1 or 0 and the request type that is sent. Kinds 0 to 4 each have their own
 * case, and any other kind falls through to the gifts setting. Each case writes the field first.
 * Only when the app reports a connection does it then mark the fragment loading, redraw it through
 * refreshSettings and enqueue a request whose response and error listeners get the same fragment.
 */
package app.ui2;

import android.preference.Preference;
import android.widget.Toast;

import th.tortanix.beechat.app.App;

public final class SettingsToggleListener implements Preference.OnPreferenceChangeListener
{
    /**
     * Selects the setting: 0 guests, 1 matches, 2 likes, 3 followers, 4 messages, any other value
     * gifts.
     */
    public final int kind;
    /**
     * Fragment whose setting fields, loading flag and views this listener changes; it is also
     * handed to every request and listener, so they all share its state.
     */
    public final SettingsFragment owner;

    public SettingsToggleListener(SettingsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }


    /**
     * Returns true, so the framework keeps the toggled value even when it is not a Boolean; when
     * the app is offline the field keeps its previous value and false rejects the change.
     */
    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj)
    {
        switch (this.kind)
        {
            case 0:
                // A non-Boolean value changes nothing here but is still accepted by the return
                // below.
                if (obj instanceof Boolean)
                {

                    AllowGuestsRequest request;
                    // Example: a switch turned on gives Boolean.TRUE, so guestsSetting becomes 1;
                    // turned off, it becomes 0.
                    int value = ((Boolean) obj).booleanValue() ? 1 : 0;
                    SettingsFragment fragment = this.owner;
                    // The field is written before the connection check; when offline the previous
                    // value is restored and the change is rejected.
                    int previous = fragment.guestsSetting;
                    fragment.guestsSetting = value;
                    if (App.getInstance().isConnected())
                    {
                        // The loading flag is set and the screen redrawn before the request is
                        // queued, so the fragment can show the pending state until one of the
                        // listeners handles the reply.
                        fragment.loading = true;
                        fragment.refreshSettings();
                        // The request gets the fragment after its field was updated, so anything
                        // it reads from the fragment already holds the new value.
                        request = new AllowGuestsRequest(fragment, new AllowGuestsResponseListener(fragment), new AllowGuestsErrorListener(fragment));
                        App.getInstance().addToRequestQueue(request);
                    }
                    else
                    {
                        // The offline path shows a short toast (duration 0 is Toast.LENGTH_SHORT)
                        // and leaves the loading flag untouched.
                        Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getText(2131952494), 0).show();
                        fragment.guestsSetting = previous;
                        return false;
                    }
                }
                return true;
            // Same steps as kind 0, storing the flag in matchesSetting and sending
            // MatchesSettingRequest.
            case 1:
                if (obj instanceof Boolean)
                {
                    MatchesSettingRequest request;
                    boolean enabled = ((Boolean) obj).booleanValue();
                    SettingsFragment fragment = this.owner;
                    int previous = fragment.matchesSetting;
                    if (enabled)
                    {
                        fragment.matchesSetting = 1;
                    }
                    else
                    {
                        fragment.matchesSetting = 0;
                    }
                    if (App.getInstance().isConnected())
                    {
                        fragment.loading = true;
                        fragment.refreshSettings();
                        request = new MatchesSettingRequest(fragment, new MatchesSettingListener(fragment), new MatchesSettingErrorListener(fragment));
                        App.getInstance().addToRequestQueue(request);
                    }
                    else
                    {
                        Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getText(2131952494), 0).show();
                        fragment.matchesSetting = previous;
                        return false;
                    }
                }
                return true;
            // Kind 2 follows the same steps for likesSetting; for example, switching it off stores
            // 0 and queues AllowLikesRequest with the likes listeners.
            case 2:
                if (obj instanceof Boolean)
                {
                    AllowLikesRequest request;
                    boolean enabled = ((Boolean) obj).booleanValue();
                    SettingsFragment fragment = this.owner;
                    int previous = fragment.likesSetting;
                    if (enabled)
                    {
                        fragment.likesSetting = 1;
                    }
                    else
                    {
                        fragment.likesSetting = 0;
                    }
                    if (App.getInstance().isConnected())
                    {
                        fragment.loading = true;
                        fragment.refreshSettings();
                        request = new AllowLikesRequest(fragment, new AllowLikesResponseListener(fragment), new AllowLikesErrorListener(fragment));
                        App.getInstance().addToRequestQueue(request);
                    }
                    else
                    {
                        Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getText(2131952494), 0).show();
                        fragment.likesSetting = previous;
                        return false;
                    }
                }
                return true;
            // Kind 3 stores followersSetting and sends AllowFollowersRequest; its errors go to
            // FragmentErrorListener2.
            case 3:
                if (obj instanceof Boolean)
                {
                    AllowFollowersRequest request;
                    boolean enabled = ((Boolean) obj).booleanValue();
                    SettingsFragment fragment = this.owner;
                    int previous = fragment.followersSetting;
                    if (enabled)
                    {
                        fragment.followersSetting = 1;
                    }
                    else
                    {
                        fragment.followersSetting = 0;
                    }
                    if (App.getInstance().isConnected())
                    {
                        fragment.loading = true;
                        fragment.refreshSettings();
                        request = new AllowFollowersRequest(fragment, new AllowFollowersListener(fragment), new FragmentErrorListener2(fragment));
                        App.getInstance().addToRequestQueue(request);
                    }
                    else
                    {
                        Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getText(2131952494), 0).show();
                        fragment.followersSetting = previous;
                        return false;
                    }
                }
                return true;
            // Kind 4 stores messagesSetting and sends AllowMessagesGcmRequest; its errors go to
            // ResetErrorListener.
            case 4:
                if (obj instanceof Boolean)
                {
                    AllowMessagesGcmRequest request;
                    boolean enabled = ((Boolean) obj).booleanValue();
                    SettingsFragment fragment = this.owner;
                    int previous = fragment.messagesSetting;
                    if (enabled)
                    {
                        fragment.messagesSetting = 1;
                    }
                    else
                    {
                        fragment.messagesSetting = 0;
                    }
                    if (App.getInstance().isConnected())
                    {
                        fragment.loading = true;
                        fragment.refreshSettings();
                        request = new AllowMessagesGcmRequest(fragment, new AllowMessagesResponseListener(fragment), new ResetErrorListener(fragment));
                        App.getInstance().addToRequestQueue(request);
                    }
                    else
                    {
                        Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getText(2131952494), 0).show();
                        fragment.messagesSetting = previous;
                        return false;
                    }
                }
                return true;
            // Any kind outside 0 to 4, negatives included, ends up here and updates giftsSetting
            // through AllowGiftsRequest.
            default:
                if (obj instanceof Boolean)
                {
                    AllowGiftsRequest request;
                    boolean enabled = ((Boolean) obj).booleanValue();
                    SettingsFragment fragment = this.owner;
                    int previous = fragment.giftsSetting;
                    if (enabled)
                    {
                        fragment.giftsSetting = 1;
                    }
                    else
                    {
                        fragment.giftsSetting = 0;
                    }
                    if (App.getInstance().isConnected())
                    {
                        fragment.loading = true;
                        fragment.refreshSettings();
                        request = new AllowGiftsRequest(fragment, new GiftsSettingListener(fragment), new GiftSettingErrorListener(fragment));
                        App.getInstance().addToRequestQueue(request);
                    }
                    else
                    {
                        Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getText(2131952494), 0).show();
                        fragment.giftsSetting = previous;
                        return false;
                    }
                }
                return true;
        }
    }
}
