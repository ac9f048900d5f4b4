/*
 * Holds the pages of a tabbed pager as two parallel lists, fragments and titles, filled by
 * addFragment. k returns the fragment at a position, c the count and d the title. Positions follow
 * the order of the addFragment calls.
 */
package app.ui2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {

    public final ArrayList fragments;
    public final ArrayList titles;

    /**
     * Stored from the constructor; k, c and d branch on it, and both branches return the same
     * result.
     */
    public final int kind;

    public TabPagerAdapter(FragmentManager manager, int kind) {
        // kind is also the pager behavior, e.g. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT (1) from
        // MainTabsFragment.
        super(manager, kind);
        this.kind = kind;
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }

    @Override
    public final Fragment getItem(int position) {
        switch (this.kind) {
            case 0:
                // A position outside 0 to c() - 1 throws IndexOutOfBoundsException from
                // ArrayList.get; d behaves the same way.
                return (Fragment) this.fragments.get(position);
            default:
                return (Fragment) this.fragments.get(position);
        }
    }

    @Override
    public final int getCount() {
        switch (this.kind) {
            case 0:
                return this.fragments == null ? 0 : this.fragments.size();
            default:
                return this.fragments == null ? 0 : this.fragments.size();
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (this.kind) {
            case 0:
                return (CharSequence) this.titles.get(position);
            default:
                return (CharSequence) this.titles.get(position);
        }
    }

    /**
     * Adds to both lists together, so titles.get(i) always belongs to fragments.get(i).
     */
    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }
}
