/*
 * Holds deferred work for a ProfileFragment kept in a FragmentHolder, with kind picking the task.
 * Every branch casts owner.fragment to ProfileFragment.
 */
package app.ui2;

import android.widget.Toast;

import androidx.annotation.NonNull;

import th.tortanix.beechat.R;

public final class FragmentTaskRunnable implements Runnable {

    public final int kind;
    @NonNull
    public final ProfileFragmentHolder owner;

    public FragmentTaskRunnable(@NonNull ProfileFragmentHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Any kind other than 0 or 1 ends loading the same way as kind 0 and then reloads the
            // profile.
            default: {
                ProfileFragment fragment = (ProfileFragment) owner.fragment;
                fragment.loading = false;
                fragment.hideProgress();
                fragment.loadProfile();
                break;
            }
            case 0: {
                ProfileFragment fragment = (ProfileFragment) owner.fragment;
                fragment.loading = false;
                fragment.hideProgress();
                break;
            }
            case 1: {
                ProfileFragment fragment = (ProfileFragment) owner.fragment;
                // The toast needs the fragment's activity, so it is skipped once the fragment is
                // no longer added.
                if (fragment.isAdded()) {
                    Toast.makeText(fragment.getActivity(), R.string.error_internet, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
