/*
 * Holds the photo grid's list, page and flags so that ProfileGridFragment can restore them after a
 * configuration change.
 */
package app.ui2;

import java.util.ArrayList;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel to store data that survives configuration changes.
 */
public final class ListViewModel extends ViewModel {
    
    public final ArrayList items = new ArrayList<>();
    public int page = 0;
    public boolean hasMore = false;
    public boolean hasItems = false;
}
