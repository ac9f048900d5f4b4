/*
 * Static setup creates EMPTY_INTS as a shared zero-length array and also marks one byte in a word
 * array sized from HashUtils.capacityFor(0).
 */
package collections;

import androidx.collection.ScatterMapKt;

import java.util.Arrays;

/**
 * Holds the shared empty int array; its static setup also marks the end of the
 * word array used for an empty table.
 */
public abstract class HashBits {
	public static final int[] EMPTY_INTS;

	static {
		long[] words = ScatterMapKt.EmptyGroup;
		int requested = ScatterMapKt.unloadedCapacity(0);
		int capacity;
		if (requested > 0) {
			capacity = Math.max(7, ScatterMapKt.normalizeCapacity(requested));
		} else {
			capacity = 0;
		}
		if (capacity != 0) {
			// Rounds capacity plus 15 down to a multiple of 8 bytes and turns that into a count of
			// longs. For example, capacity 7 gives 16 bytes, which is two longs.
			words = new long[(capacity + 15 & ~7) >> 3];
			Arrays.fill(words, ScatterMapKt.AllEmpty);
		}
		// Set the byte at position "capacity" to 0xFF
		int wordIndex = capacity >> 3;
		int shift = (capacity & 7) << 3;
		long word = words[wordIndex];
		long mask = 255L << shift;
		words[wordIndex] = word & ~mask | mask;
		int[] elements = new int[capacity];
		EMPTY_INTS = new int[0];
	}
}
