/*
 * Holds one fixed array of sixteen attribute ids in ascending order.
 */
package app.attrs;

public abstract class StyleableAttrs {
    /**
     * TypedArray indices follow the positions in this array, so reordering it shifts every index
     * that is read.
     */
    public static final int[] attrs = {
            2130968714,
            2130968718,
            2130968719,
            2130968822,
            2130968823,
            2130968824,
            2130968826,
            2130968828,
            2130968829,
            2130968830,
            2130968831,
            2130969657,
            2130969659,
            2130969660,
            2130969661,
            2130969663
    };
}
