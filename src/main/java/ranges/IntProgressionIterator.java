/*
 * Walks an int progression from a start value to end by step, giving boxed values through next and
 * raw ints through nextInt; hasMore records whether end itself is still to be returned.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class IntProgressionIterator implements Iterator, KMappedMarker {
    public final int step;
    public int nextValue;
    public final int end;
    public boolean hasMore;

    public IntProgressionIterator(int i, int i2, int i3) {
        this.step = i3;
        this.end = i2;
        boolean z = false;
        if (i3 > 0) {
            if (i <= i2) {
                z = true;
            }
        } else {
            if (i >= i2) {
                z = true;
            }
        }
        this.hasMore = z;
        // An empty progression parks nextValue on end with hasMore false, so the first nextInt
        // throws.
        this.nextValue = z ? i : i2;
    }

    public final int nextInt() {
        int i = this.nextValue;
        // Stopping relies on nextValue landing exactly on end, so end must be reachable from the
        // start in whole steps. Example (1, 5, 2): returns 1, then 3, then 5, after which hasMore
        // is false.
        if (i != this.end) {
            this.nextValue = this.step + i;
        } else {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        }
        return i;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
