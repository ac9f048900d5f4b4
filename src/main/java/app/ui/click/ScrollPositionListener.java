/*
 * Keeps an anchored popup's arrow pointing at its anchor while the view tree scrolls. On each
 * scroll change it reads the owner's anchor reference and popup content, and returns early unless
 * the anchor is still alive and the popup window is showing. It then shows the bottom arrow when
 * the popup sits above its anchor and the top arrow otherwise. Each field read is guarded by
 * SafeReflection checks keyed on AnchorPopup.class.
 */
package app.ui.click;

import android.view.View;
import android.view.ViewTreeObserver;

import safety.SafeReflection;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ScrollPositionListener implements ViewTreeObserver.OnScrollChangedListener {

    /**
     * Each popup has its own listener, which holds the popup strongly.
     */
    public final AnchorPopup owner;

    public ScrollPositionListener(AnchorPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollChanged() {
        boolean blocked = SafeReflection.isCrashing(AnchorPopup.class);
        PopupContentView binding = null;
        AnchorPopup handler = this.owner;
        Reference anchorReference;
        if (!blocked) {
            try {
                anchorReference = (WeakReference) handler.anchorViewReference;
            } catch (Throwable th) {
                SafeReflection.handleThrowable(th, AnchorPopup.class);
                anchorReference = null;
            }
        } else {
            anchorReference = null;
        }

        // A cleared weak reference means the anchor view is gone. In that case, or when the window
        // is missing or hidden, the arrows are left untouched.
        if (anchorReference == null || anchorReference.get() == null || AnchorPopup.getPopupWindow(handler) == null || !AnchorPopup.getPopupWindow(handler).isShowing()) {
            return;
        }
        // Toggle which arrow is visible depending on whether the popup sits above its anchor
        if (AnchorPopup.getPopupWindow(handler).isAboveAnchor()) {
            if (!SafeReflection.isCrashing(AnchorPopup.class)) {
                try {
                    binding = (PopupContentView) handler.popupContent;
                } catch (Throwable th) {
                    SafeReflection.handleThrowable(th, AnchorPopup.class);
                }
            }
            // INVISIBLE rather than GONE keeps the hidden arrow's space, so the content does not
            // shift when the arrows swap.
            if (binding == null) {
                return;
            }
            binding.topArrow.setVisibility(View.INVISIBLE);
            binding.bottomArrow.setVisibility(View.VISIBLE);
        } else {
            if (!SafeReflection.isCrashing(AnchorPopup.class)) {
                try {
                    binding = (PopupContentView) handler.popupContent;
                } catch (Throwable th) {
                    SafeReflection.handleThrowable(th, AnchorPopup.class);
                }
            }
            if (binding == null) {
                return;
            }
            binding.topArrow.setVisibility(View.VISIBLE);
            binding.bottomArrow.setVisibility(View.INVISIBLE);
        }

    }

}
