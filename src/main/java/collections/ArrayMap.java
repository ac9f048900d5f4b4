/*
 * Adds the Map interface to BaseArrayMap. The entry, key and value views are built on first
 * request and cached in fields, so later calls return the same instance. The bulk key operations
 * that KeySet uses live here, and each reports a change by comparing the size before and after.
 */
package collections;

import androidx.collection.SimpleArrayMap;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A {@link Map} on top of {@link BaseArrayMap}, with lazily created and cached
 * entry, key and value views.
 */
public final class ArrayMap extends SimpleArrayMap implements Map {
	public ArrayMap(int capacity) {
		super(capacity);
	}

	public ArrayMap(SimpleArrayMap array) {
		// Copies every entry of the given map.
		super(array);
	}

	@Override
	public Set entrySet() {
		EntrySet set = entrySetCache;
		if (set == null) {
			set = new EntrySet(this);
			entrySetCache = set;
		}
		return set;
	}

	public boolean containsAllKeys(Collection collection) {
		for (Object k : collection) {
			if (!super.containsKey(k)) return false;
		}
		return true;
	}

	@Override
	public Set keySet() {
		KeySet keySet = keySetCache;
		if (keySet == null) {
			keySet = new KeySet(this);
			keySetCache = keySet;
		}
		return keySet;
	}

	public boolean removeAllKeys(Collection collection) {
		int old = size();
		// Keys not in the map leave size unchanged. For example, 3 keys with only 1 present drop
		// size by 1 and still return true.
		for (Object o : collection) super.remove(o);
		return old != size();
	}

	public boolean retainAllKeys(Collection collection) {
		int old = size();
		// Walks from the end, so removing entry i does not move the indexes still to be checked.
		for (int i = size() - 1; i >= 0; i--) {
			if (!collection.contains(keyAt(i))) {
				removeAt(i);
			}
		}
		return old != size();
	}

	@Override
	public void putAll(Map map) {
		int mSize = size();
		// Capacity is reserved once, for the sum of both sizes, before the puts begin.
		ensureCapacity(mSize + map.size());
		Entry e;
		for (Object o : map.entrySet()) {
			e = (Entry) o;
			put(e.getKey(), e.getValue());
		}
	}

	@Override
	public Collection values() {
		ValuesCollection values = valuesCache;
		if (values == null) {
			values = new ValuesCollection(this);
			valuesCache = values;
		}
		return values;
	}

	public EntrySet entrySetCache;
	public KeySet keySetCache;
	public ValuesCollection valuesCache;
}
