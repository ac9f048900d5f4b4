/*
 * Keeps a reference to a ProfileFragment and adds no behavior.
 */
package app.ui2;

public final class ProfileFragmentHolder {

    public final ProfileFragment fragment;

    public ProfileFragmentHolder(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
