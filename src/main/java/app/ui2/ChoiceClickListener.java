/*
 * Dialog click handler that loads a page in ProfileFragment. The page index comes from
 * targetIndices at the selectedIndex captured when the listener was built, and mode picks the
 * boolean passed to loadPage.
 */
package app.ui2;

import android.content.DialogInterface;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final ProfileFragment fragment;
    public final int[] targetIndices;
    public final int selectedIndex;
    public final int mode;

    public ChoiceClickListener(ProfileFragment fragment, int[] targetIndices, int selectedIndex, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.targetIndices = targetIndices;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The tapped position in which is ignored. Mode 0 passes false and any other mode passes
        // true.
        switch (mode) {
            case 0 -> {
                int defaultMode = ProfileFragment.defaultMode;
                fragment.loadPage(targetIndices[selectedIndex], false);
            }
            default -> {
                int defaultMode = ProfileFragment.defaultMode;
                fragment.loadPage(targetIndices[selectedIndex], true);
            }
        }
    }
}
