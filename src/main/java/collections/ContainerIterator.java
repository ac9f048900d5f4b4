/*
 * Walks an ArrayMap's keys or values, or an ArrayHolder's array, by index, and removes elements
 * through the container. The kind field picks the source, index is the next slot to read, and size
 * is a count copied at construction that only this iterator's remove() keeps in step. Calls to
 * next() and remove() must alternate, because each remove() needs a next() before it.
 */
package collections;

import androidx.collection.ArraySet;

import kotlin.jvm.internal.markers.KMutableIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the keys or values of an {@link ArrayMap}, or the elements of an {@link ArrayHolder}.
 * Removal goes through to the backing container.
 */
public final class ContainerIterator implements Iterator, KMutableIterator {
    /**
     * Snapshot of the container size; changes made to the container other than through remove()
     * are not reflected here.
     */
    public int size;
    /**
     * 0 reads keys, 1 reads values, and any other value reads an ArrayHolder's array directly.
     */
    public int kind;
    public Object container;

    /** The index of the next element to be returned from next(). */
    public int index;
    /** Whether remove() may be called for the element last returned from next(). */
    public boolean canRemove;

    public ContainerIterator(int size) {
        this.size = size;
    }

    /**
     * Iterates over the elements of an {@link ArrayHolder}.
     *
     * @param a the holder whose elements are returned and removed
     */
    public ContainerIterator(ArraySet a) {
        this(a.size());
        kind = 2;
        container = a;
    }

    /**
     * Iterates over the keys or the values of an {@link ArrayMap}.
     *
     * @param map  the map whose keys or values are returned and removed
     * @param type 0 to take the keys, 1 to take the values
     */
    public ContainerIterator(ArrayMap map, int type) {
        this(map.size());
        this.kind = type;
        this.container = map;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public Object next() {
        if (this.hasNext()) {
            int idx = index;
            Object obj;
            switch (kind) {
                case 0:
                    obj = ((ArrayMap) container).keyAt(idx);
                    break;
                case 1:
                    obj = ((ArrayMap) container).valueAt(idx);
                    break;
                default:
                    obj = ((ArraySet) container).valueAt(idx);
            }
            index++;
            canRemove = true;
            return obj;
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        if (canRemove) {
            // Steps back to the slot just returned, so the following next() reads that slot again.
            // For example, with size 3 after two next() calls, index 2 becomes 1 and size becomes
            // 2.
            int r = this.index - 1;
            this.index = r;
            switch (kind) {
                case 0:
                    ((ArrayMap) container).removeAt(r);
                    break;
                case 1:
                    ((ArrayMap) container).removeAt(r);
                    break;
                default:
                    ((ArraySet) container).removeAt(r);
            }
            size--;
            canRemove = false;
        } else
            throw new IllegalStateException("Call next() before removing an element.");
    }
}
