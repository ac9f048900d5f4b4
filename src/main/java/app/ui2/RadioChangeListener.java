/*
 * Listens on the feedback category RadioGroup. On each change it calls back into FeedbackFragment
 * first and then hides any shown error; errorText is checked for null because it may not be bound.
 */
package app.ui2;

import android.view.View;
import android.widget.RadioGroup;

/** Notifies the fragment of a category change and hides the error text. */
public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final FeedbackFragment fragment;
    public RadioChangeListener(FeedbackFragment fragment) { this.fragment = fragment; }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.onCategoryChanged();
        if (fragment.errorText != null) fragment.errorText.setVisibility(View.GONE);
    }
}
