/*
 * Callback that receives a selected Profile.
 */
package app.chat;

import th.tortanix.beechat.model.Profile;

public interface ProfileListener {
    void onProfileSelected(Profile p);
}
