/*
 * Presents an ArrayMap's keys as a Set view with no storage of its own. Every read goes to the
 * map, and clear, remove, removeAll and retainAll change the map. Adding is unsupported. Iteration
 * uses a ContainerIterator over the keys, so removing through the iterator also removes the map
 * entry.
 */
package collections;

import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class KeySet implements Set {
    public final ArrayMap map;

    public final Object[] toArray() {
        ArrayMap map = this.map;
        int s = map.size();
        Object[] objs = new Object[s];
        for (int i = 0; i < s; i++) objs[i] = map.keyAt(i);
        return objs;
    }

    public final Object[] toArray(Object[] a) {
        SimpleArrayMap map = this.map;
        int s = map.size();
        // A too-short array is replaced by a new one of the same component type with exactly size
        // slots.
        if (a.length < s) a = (Object[]) Array.newInstance(a.getClass().getComponentType(), s);

        for (int i = 0; i < s; i++) a[i] = map.keyAt(i);
        // With a longer array, the slot right after the last key is set to null. For example,
        // length 5 and size 3 set a[3] and leave a[4] untouched.
        if (a.length > s) a[s] = null;

        return a;
    }

    public KeySet(ArrayMap map) {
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
        return map.containsKey(object);
    }

    @Override
    public boolean containsAll(Collection collection) {
        return map.containsAllKeys(collection);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;

        if (object instanceof Set) {
            Set set = (Set) object;
            try {
                // containsAll may throw NullPointerException or ClassCastException on the other
                // set's elements; both are treated as not equal.
                return size() == set.size() && containsAll(set);
            } catch (NullPointerException | ClassCastException ignored) {
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        SimpleArrayMap map = this.map;
        int result = 0;
        for (int i = map.size() - 1; i >= 0; i--) {
            Object k = map.keyAt(i);
            // Sum of the key hash codes, with null counted as 0, so the result does not depend on
            // key order and matches the Set contract.
            result += k == null ? 0 : k.hashCode();
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Iterator iterator() {
        // 0 iterates over the keys
        return new ContainerIterator(map, 0);
    }

    @Override
    public boolean remove(Object object) {
        SimpleArrayMap map = this.map;
        int index = map.indexOfKey(object);
        if (index >= 0) {
            map.removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection collection) {
        return map.removeAllKeys(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        return map.retainAllKeys(collection);
    }

    @Override
    public int size() {
        return map.size();
    }
}
