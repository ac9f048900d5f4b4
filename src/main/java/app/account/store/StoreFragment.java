/*
 * Base of the store's fragments. Their code calls getActivity, getString, getText and isAdded
 * under the short names m, S, U and b0, which this class gives them once.
 */
package app.account.store;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class StoreFragment extends Fragment {

    protected final FragmentActivity m() {
        return getActivity();
    }

    protected final String S(int resId) {
        return getString(resId);
    }

    protected final CharSequence U(int resId) {
        return getText(resId);
    }

    protected final boolean b0() {
        return isAdded();
    }
}
