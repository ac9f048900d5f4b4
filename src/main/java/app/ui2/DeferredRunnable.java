/*
 * Runnable that calls back into a FeedbackFragment when run: mode 0 refreshes the character count,
 * and any other mode reports a category change.
 */
package app.ui2;

public final class DeferredRunnable implements Runnable {
    public final FeedbackFragment target;
    public final int mode;

    public DeferredRunnable(FeedbackFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                target.updateCharCount();
                break;
            default:
                target.onCategoryChanged();
                break;
        }
    }
}
