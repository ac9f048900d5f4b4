/*
 * Holds a shared e1_2 built from three nulls, plus a mutable static cache that starts as null.
 */
package util.coroutines;

import androidx.appcompat.widget.e1_2;

public abstract class Defaults {

	public static final e1_2 EMPTY = new e1_2(null, null, null);

	public static e1_2 cachedContext;
}
