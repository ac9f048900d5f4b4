/*
 * Presents an ArrayMap's values as a Collection view backed by the map, so clear and every remove
 * variant delete whole entries. Adding is unsupported. Lookups go through indexOfValue, and
 * iteration uses a ContainerIterator over the values.
 */
package collections;

import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class ValuesCollection implements Collection {
    public final ArrayMap map;

    public final Object[] toArray() {
        SimpleArrayMap array = this.map;
        int s = array.size();
        Object[] objs = new Object[s];
        for (int i = 0; i < s; i++) objs[i] = array.valueAt(i);
        return objs;
    }

    public final Object[] toArray(Object[] a) {
        SimpleArrayMap map = this.map;
        int s = map.size();
        // A too-short array is replaced by a new one of the same component type, sized to the map.
        if (a.length < s) a = (Object[]) Array.newInstance(a.getClass().getComponentType(), s);

        for (int i = 0; i < s; i++) a[i] = map.valueAt(i);
        // Only when the array is longer is the slot after the last value set to null.
        if (a.length > s) a[s] = null;

        return a;
    }

    public ValuesCollection(ArrayMap map) {
        this.map = map;
    }

    @Override
    public boolean add(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public boolean contains(Object object) {
        // Any index of 0 or more means the value was found; a negative index means it is absent.
        return map.__restricted$indexOfValue(object) >= 0;
    }

    @Override
    public boolean containsAll(Collection collection) {
        for (Object o : collection) {
            if (!contains(o)) return false;
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Iterator iterator() {
        // 1 iterates over the values
        return new ContainerIterator(map, 1);
    }

    @Override
    public boolean remove(Object object) {
        SimpleArrayMap map = this.map;
        int index = map.__restricted$indexOfValue(object);
        if (index >= 0) {
            // Removes a single entry, even when other entries hold the same value.
            map.removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection collection) {
        SimpleArrayMap map = this.map;
        int size = map.size();
        boolean changed = false;
        Object object;
        for (int i = 0; i < size; i++) {
            object = map.valueAt(i);
            if (collection.contains(object)) {
                map.removeAt(i);
                // After removeAt, the same index is read again and the bound shrinks. For example,
                // size 3 with a match at 0 leaves i at 0 and size at 2 for the next pass.
                i--;
                size--;
                changed = true;
            }
        }

        return changed;
    }

    @Override
    public boolean retainAll(Collection collection) {
        SimpleArrayMap map = this.map;
        int size = map.size();
        boolean changed = false;
        Object object;
        for (int i = 0; i < size; i++) {
            object = map.valueAt(i);
            if (!collection.contains(object)) {
                map.removeAt(i);
                // Uses the same step-back as removeAll, with the test inverted to drop values that
                // the collection lacks.
                i--;
                size--;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public int size() {
        return map.size();
    }
}
