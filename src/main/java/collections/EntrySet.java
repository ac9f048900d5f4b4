/*
 * Presents an ArrayMap's entries as a Set view backed by the map. Each entry reads and writes its
 * slot in the map by index, removing through the iterator removes the map entry, and adding is
 * unsupported.
 */
package collections;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class EntrySet extends AbstractSet {
    public final ArrayMap map;

    public EntrySet(ArrayMap map) {
        this.map = map;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            int index = -1;
            boolean canRemove;

            @Override
            public boolean hasNext() {
                return index + 1 < map.size();
            }

            @Override
            public Object next() {
                if (!hasNext()) throw new NoSuchElementException();
                index++;
                canRemove = true;
                return new Entry(index);
            }

            @Override
            public void remove() {
                if (!canRemove) throw new IllegalStateException("Call next() before removing an element.");
                map.removeAt(index);
                index--;
                canRemove = false;
            }
        };
    }

    /** The entry at one index of the map; it reads the map each time, so it follows later puts. */
    private final class Entry implements Map.Entry {
        private final int index;

        Entry(int index) {
            this.index = index;
        }

        @Override
        public Object getKey() {
            return map.keyAt(index);
        }

        @Override
        public Object getValue() {
            return map.valueAt(index);
        }

        @Override
        public Object setValue(Object value) {
            return map.setValueAt(index, value);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Map.Entry)) return false;
            Map.Entry e = (Map.Entry) o;
            return java.util.Objects.equals(getKey(), e.getKey()) && java.util.Objects.equals(getValue(), e.getValue());
        }

        @Override
        public int hashCode() {
            Object k = getKey(), v = getValue();
            return (k == null ? 0 : k.hashCode()) ^ (v == null ? 0 : v.hashCode());
        }

        @Override
        public String toString() {
            return getKey() + "=" + getValue();
        }
    }
}
