package app.ui2;

import app.dispatch.TaskDispatcher;
import th.tortanix.beechat.app.App;

/**
 * Two-step task for MatchesFragment. A type other than 0 posts a new type 0 runnable for the same
 * user through helper. Type 0 sends a ReadyCallRequest for that user. paused lets only one such
 * request run at a time: it is set before queuing, so later runs do nothing until it is cleared,
 * which the type 2 UserListListener does on error.
 */
public final class UserLoadRunnable implements Runnable {

    public final int type;
    public final MatchesFragment fragment;
    public final ProfileData user;

    public UserLoadRunnable(MatchesFragment matchesFragment, ProfileData profileData, int m) {
        this.type = m;
        this.fragment = matchesFragment;
        this.user = profileData;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                MatchesFragment matchesFragment = this.fragment;
                if (!matchesFragment.paused) {
                    matchesFragment.paused = true;
                    // TaskDispatcher type 14 receives the reply, and UserListListener type 2
                    // receives errors.
                    ReadyCallRequest readyCallRequest = new ReadyCallRequest(matchesFragment, new TaskDispatcher(14, matchesFragment, this.user), new UserListListener(matchesFragment, 2), this.user);
                    App.getInstance().addToRequestQueue(readyCallRequest);
                    return;
                }
                return;
            default:
                ProfileData profileData = this.user;
                MatchesFragment matchesFragment2 = this.fragment;
                // The handed-over runnable always has type 0, so it never hands over again.
                matchesFragment2.permissionRequester.requestPermissions(new UserLoadRunnable(matchesFragment2, profileData, 0));
                return;
        }
    }
}
