/*
 * Holds a shared e1_2 built from three nulls, plus a mutable static cache that starts as null.
 */
package util.coroutines;

public abstract class Defaults {

	public static final ModuleNameCache EMPTY = new ModuleNameCache(null, null, null);

	public static ModuleNameCache cachedContext;
}
